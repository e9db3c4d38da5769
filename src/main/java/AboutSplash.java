/*
 * Shows a fixed-size, always-on-top About window that paints one bundled image straight onto the
 * frame, with a separate icon for its title bar.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class AboutSplash extends JFrame{
	
	private Image image;
	//Constructor
	public AboutSplash(){
		MediaTracker mt = new MediaTracker(this);
		ImageIcon ii=new ImageIcon(this.getClass().getResource("/images/about.png"));
		image=ii.getImage();
		mt.addImage(image,0);
		
		ii=new ImageIcon(this.getClass().getResource("/images/icons/about_icon.png"));
		this.setIconImage(ii.getImage());
		
		this.setSize(402,410);
		this.setLocationRelativeTo(null);
		this.setAlwaysOnTop(true);
		this.setTitle("About");
		this.setResizable(false);
		this.setVisible(true);
		
		this.addWindowListener( new WindowAdapter() {
			// Closing disposes only this frame and frees its resources; the rest of the program
			// keeps running.
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		
	}
	public void update(Graphics g) 
	{ 
		paint(g); 
	}
		
	public void paint(Graphics g){
		// Draws the image 2 pixels right and 10 pixels down from the frame's corner; with no
		// image, the whole frame area is blanked instead.
		if(image!=null)
			g.drawImage(image,2,10,this);
		else
			g.clearRect(0,0,this.getSize().width,this.getSize().height);
	}
}
