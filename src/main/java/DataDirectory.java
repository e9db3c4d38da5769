/*
 * Sets up the per-user settings folder and the capture and upload folders, and keeps the program's
 * settings in static fields filled from a name:value preferences file. Constructing an instance
 * runs startup. A missing data folder is created from scratch. An existing one is kept only if its
 * version file matches VERSION, and then preferences are loaded, or a default file is written.
 * Otherwise the whole settings folder is deleted and rebuilt. The static File fields stay null
 * until the constructor or updateDefaultsPaths runs, so checkDirectories depends on one of them
 * running first.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

//This class will initialize the data directory and seek for necessary resources.
public class DataDirectory {
	
	//Directory String Paths
		public static String VERSION = "4.3.2";
		public static String CAPTURE_PATH;
		public static int TOTAL_SAVED_CAPTURES = 0;
		public static int TOTAL_SAVED_UPLOADS = 0;

		public static boolean MULTI_SNIPPET = false;
		public static boolean SNIPPET_PEN= false;
		public static boolean SAVE_ON_UPLOAD = true;
		public static int SNIPPET_MODE =0;
		
		//Current editing tool
		public static int EDITING_TOOL = 0;
		
		//Last used tool
		public static int LAST_TOOL = 3;
		
		//Pastebin info
		public static String PASTEBIN_TITLE;
		public static String PASTEBIN_TYPE;
		public static String PASTEBIN_FORMAT;
		public static String PASTEBIN_EXPIRATION;
		public static int PASTEBIN_PRIVACY;
		public static boolean PASTEBIN_GUEST;
		public static String PASTEBIN_USERNAME;
		public static String PASTEBIN_PASSWORD;
		
				
		/**
		 * Root settings folder, one level above the data folder; recreateDirectories deletes
		 * everything under it.
		 */
		public static String dirPath = System.getProperty("user.home")+"/.snippingtool++";
		public static String dirDataPath = System.getProperty("user.home")+"/.snippingtool++/data/";
		/**
		 * Starting values only; loadPreferences replaces both with paths built from the
		 * captureDirectory entry.
		 */
		public static String defaultCapturePath = System.getProperty("user.home")+"/pictures/SnippingTool++/Captures/";
		public static String defaultUploadPath = System.getProperty("user.home")+"/pictures/SnippingTool++/Uploads/";
		/**
		 * loadPreferences sets this to the preference value itself, while updateDefaultsPaths sets
		 * it to the parent of the capture folder.
		 */
		public static String saveDirectory = System.getProperty("user.home")+"/pictures/SnippingTool++/";
		
		/**
		 * Shared by the instance setup methods and the static ones; loadPreferences rebuilds the
		 * capture and upload Files before checkDirectories uses them.
		 */
		static File directory;//the directory on the harddrives
		static File defaultCap;
		static File defaultUp;
		
		public DataDirectory(){
			directory = new File(dirDataPath);
			defaultCap = new File(defaultCapturePath);
			defaultUp = new File(defaultUploadPath);
			
			// A missing data folder is treated as a first run: the folders and files are created
			// and the defaults are loaded.
			if(!directory.exists()){
				System.out.println("Creating new data directory...");
				this.createDirectories();
			}
			
			else{
				System.out.println("Directory exists.. Checking Version..");
				if(this.isCurrentVersion()){
					System.out.println("Version accepted... loading preferences..");
					
					File check = new File(dirDataPath+"preferences.txt");
					// When the version passes but the preference file is gone, a default file is
					// written but not read here, so the fields keep their initial values for this
					// run.
					if(check.exists()) this.loadPreferences();
					else this.createPrefFile();
				}
				
				else{
					System.out.println("Version Mismatch, Updating Directories");
					this.recreateDirectories();
				}
		
			}
			
		}
		
		
		//Make sure the necessary paths are made
		public static void checkDirectories(){
			// mkdirs also creates missing parent folders, so a new base folder and its Captures
			// subfolder are made in one call; the result is not checked.
			if(!defaultCap.exists()){
				defaultCap.mkdirs();
			}
			
			if(!defaultUp.exists()){
				defaultUp.mkdirs();
			}
		}
		
		public static void updateDefaultsPaths(){
			directory = new File(dirDataPath);
			defaultCap = new File(defaultCapturePath);
			defaultUp = new File(defaultUploadPath);
			// With a capture path of /home/u/pictures/SnippingTool++/Captures/, File drops the
			// trailing slash, so the parent is /home/u/pictures/SnippingTool++.
			saveDirectory = defaultCap.getParent();
			System.out.println(defaultCapturePath);
			System.out.println(defaultUploadPath);
			System.out.println("New default save: "+saveDirectory);
		}
		
		
		//Determines if the version of this config and the one loaded are the same
		private boolean isCurrentVersion(){
			// A line equal to VERSION anywhere in the file passes; a missing, unreadable or
			// non-matching file returns false and leads to a full rebuild.
			if(new File(dirDataPath+"version.txt").exists()){
				//read version.txt and see if it conforms with this current version
				 BufferedReader br = null;
				  
				try {
					br = new BufferedReader(new FileReader(dirDataPath+"version.txt"));	
					String line;
					  
					while ( (line = br.readLine()) != null){
					   if(line.equals(VERSION)){
						   return true;
					   }	
					} 
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The finally block also runs after the early return above, so the reader is
					// closed on every path.
					try { if(br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
				}
			}
			
			return false;
		}
		
		//Deletes the old data folder and creates a new one
		private void recreateDirectories(){
			// Rebuilds with the File fields the constructor already set, which is why this is only
			// called after they are assigned.
			deleteDirectory(new File(dirPath));
			createDirectories();
		}

		//Delete a file or directory
		private void deleteDirectory(File file){
			if(file.isDirectory()){
				//Directory is empty, delete it
				if(file.list().length==0){
					file.delete();
					System.out.println("Directory is deleted : "+file.getAbsolutePath());
				}
				//Recursively delete files/directories inside this directory
				else{
					String files[] = file.list();
					// Each child is deleted first, depth-first, because File.delete cannot remove
					// a folder that still has contents.
					for( String ex : files){
						File fileDelete = new File(file, ex);
						deleteDirectory(fileDelete);
					}
			
					//Check if the directory is now empty, if so then delete 
					if(file.list().length==0){
						file.delete();
						System.out.println("Directory is deleted : "+file.getAbsolutePath());
					}
				}
			}
			else{
				//If this file is actually a file and not a directory, delete it
				file.delete();
				System.out.println("File is deleted : " + file.getAbsolutePath());
			}   	
		}

		
		//Write the directories
		private void createDirectories(){
			System.out.println("Recreating default directories...");
			
			// The data folder must exist before the version and preference files are written into
			// it, or PrintWriter throws FileNotFoundException.
			directory.mkdirs();
			defaultCap.mkdirs();
			defaultUp.mkdirs();
			
			this.createVersionFile();
			this.createPrefFile();
			
			// Reading the defaults just written fills the static fields and derives the capture
			// and upload paths from captureDirectory.
			loadPreferences();
			
		}
	
		private void createVersionFile(){
			try {
				// PrintWriter creates the file or empties an existing one before writing.
				PrintWriter writer = new PrintWriter(dirDataPath+"version.txt");
				writer.println(VERSION);		
				writer.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		public static void loadPreferences(){
			//Read a line, format name:value
			BufferedReader br = null;
			
			try {
				br = new BufferedReader(new FileReader(dirDataPath+"preferences.txt"));
				String line;
			      
			    while ((line = br.readLine()) != null) {
			    	// Every colon splits, so "multiSnippet:true" gives ["multiSnippet", "true"].
			    	String temp[] = line.split(":");
			    	
			    	if(temp[0].contains("captureDirectory")){
			    		//A path with a drive letter was split at its colon
			    		saveDirectory = temp.length > 2 ? temp[1]+":"+temp[2] : temp[1];
						defaultCapturePath = saveDirectory +"/SnippingTool++/Captures/";
						defaultUploadPath = saveDirectory +"/SnippingTool++/Uploads/";
			    	}
							    	
			    	else if(temp[0].contains("multiSnippet")){
			    		// Any value other than the exact text "true" turns the flag off.
			    		if(temp[1].equals("true")) MULTI_SNIPPET = true;
			    		else MULTI_SNIPPET = false;
			    	}
			    	
			    	else if(temp[0].contains("autoSave")){
			    		if(temp[1].equals("true")) SAVE_ON_UPLOAD = true;
			    		else SAVE_ON_UPLOAD = false;
			    	}
			    	
			    	else if(temp[0].contains("snippetPen")){
			    		if(temp[1].equals("true")) SNIPPET_PEN = true;
			    		else SNIPPET_PEN = false;
			    	}
			    	
			    	//Non boolean values
			    	else if(temp[0].equals("editingTool")){
			    		EDITING_TOOL = Integer.parseInt(temp[1]);
			    	}
			    	
			    	//Pastebin stuff below
			    	
			    	else if(temp[0].contains("pastebinTitle")){
			    		PASTEBIN_TITLE = temp[1];
			    	}
			    	
			    	else if(temp[0].contains("pastebinType")){
			    		PASTEBIN_TYPE = temp[1];
			    	}
			    	
			    	else if(temp[0].contains("pastebinFormat")){
			    		PASTEBIN_FORMAT = temp[1];
			    	}
			    	
			    	else if(temp[0].contains("pastebinExpires")){
			    		PASTEBIN_EXPIRATION = temp[1];
			    	}
			    	
			    	else if(temp[0].contains("pastebinPrivacy")){
			    		PASTEBIN_PRIVACY = Integer.parseInt(temp[1]);
			    	}
			    	
			    	else if(temp[0].contains("pastebinPostAs")){
			    		if(temp[1].equals("true")) PASTEBIN_GUEST = true;
			    		else PASTEBIN_GUEST = false;
			    	}
			    	
			    	else if(temp[0].contains("pastebinUsername")){
			    		// "pastebinUsername:" splits into one element because split drops trailing
			    		// empty strings, so this check leaves the field unchanged.
			    		if(temp.length > 1)
			    			PASTEBIN_USERNAME = temp[1];
			    	}
			    	
			    	else if(temp[0].contains("pastebinPassword")){
			    		if(temp.length > 1)
			    			PASTEBIN_PASSWORD = temp[1];
			    	}
			    }
			   
			} 
			
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			catch (IOException e) {
				e.printStackTrace();
			}
			
			finally {
				try { if(br != null) br.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			
		    // The File fields are rebuilt from the current path strings, which reflect
		    // captureDirectory if it was read, and checkDirectories then creates any missing
		    // folders; this also runs when reading failed.
		    defaultCap = new File(defaultCapturePath);
			defaultUp = new File(defaultUploadPath);
			checkDirectories();	  
			
		}
		

		
			
		//Write a default pref file for user to edit
		private void createPrefFile(){
		
			System.out.println("Creating preferences file...");
			try {				
				PrintWriter writer = new PrintWriter(dirDataPath+"preferences.txt");
				// captureDirectory holds the base folder, and the loader appends
				// /SnippingTool++/Captures/ and /Uploads/. The key pastebinPostAsGues is picked up
				// because the loader only checks that it contains pastebinPostAs.
				writer.println("captureDirectory:"+System.getProperty("user.home")+"/pictures"+"\n"+
						"multiSnippet:false"+"\n"+"snippetPen:false"+"\n"
						+"editingTool:0"+"\n"
						+"autoSave:false"+"\n"
						+"pastebinTitle:Snipping Tool++ Paste"+"\n"
						+"pastebinType:paste"+"\n"
						+"pastebinFormat:Text"+"\n"
						+"pastebinExpires:N"+"\n"
						+"pastebinPrivacy:0"+"\n"
						+"pastebinPostAsGues:true"+"\n"
						+"pastebinUsername:"+"\n"
						+"pastebinPassword:"
						);		
				writer.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		
}
