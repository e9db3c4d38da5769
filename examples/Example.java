//Example: what the program does at start-up. Closing the About window ends it.
public class Example {
	public static void main(String[] args){
		new DataDirectory();
		System.out.println("Captures: "+DataDirectory.defaultCapturePath);
		System.out.println("Uploads: "+DataDirectory.defaultUploadPath);
		new AboutSplash();
	}
}
