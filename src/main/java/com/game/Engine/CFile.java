/*
 * Reads bundled assets through one DataInputStream per instance, and offers static helpers that
 * copy an asset or a directory tree onto the file system and build a data path on external
 * storage. An instance is opened once, with open or the two-argument constructor, and its reads,
 * skips and length queries then act on that stream until close clears it, after which open can be
 * called again. The read methods print or swallow errors and return fallback values (0, -1 or an
 * empty string) instead of throwing.
 */
package com.game.Engine;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CFile
{
	public static final int READ = 1;

	/**
	 * Non-null only between a successful open and close; every read method checks it and does
	 * nothing while it is null.
	 */
	private DataInputStream m_din = null;
	/**
	 * Byte count captured by open through available(); -1 means no stream is open.
	 */
	private int m_length = -1;

	public CFile()
	{
		
	}
	
	/**
	 * Opens the asset at once; if the asset cannot be opened the object stays closed and length()
	 * returns -1.
	 */
	public CFile(String filename, int mode)
	{
		open(filename, mode);
	}
	
	/**
	 * Copies an asset to an absolute destination path in 100 KB chunks, logging the running byte
	 * total after each chunk, while try-with-resources closes both streams. Errors are printed and
	 * not rethrown, so a caller cannot tell whether the copy succeeded.
	 */
	public static void  copyFile(String srcpath, String destpath){
		 try {  
	            int byteread = 0; 
	            int bytesum = 0; 
	            System.out.println("复制单个文件:"+ srcpath+"  to "+destpath);
	            InputStream inStream =Midlet.instance.getAssets().open(srcpath); 
	                if(inStream!=null){
		                try (inStream; FileOutputStream fs = new FileOutputStream(destpath)) {
		                byte[] buffer = new byte[1024*100]; 
	                while ( (byteread = inStream.read(buffer)) != -1) { 
	                    bytesum += byteread; //字节数 文件大小 
	                    System.out.println(bytesum); 
	                    fs.write(buffer, 0, byteread); 
	                } 
		                }
	            }else{
	            	System.out.println("文件未找到");
	            }
	        } catch (Exception e) { 
	            System.out.println("复制单个文件操作出错");
	            e.printStackTrace(); 
	        } 
	 }
	
	/**
	 * Creates newPath first, copies each plain file of oldPath into it, and recurses into each
	 * subdirectory with "/"-joined paths.
	 */
	public static void copyFolder(String oldPath, String newPath) {  
        try { 
           (new File(newPath)).mkdirs(); //如果文件夹不存在 则建立新文件夹 
            File oldDir=new File(oldPath);
            String[] files = oldDir.list();
            File temp=null;  
            for (int i = 0; i < files.length; i++) {
               // Avoids a doubled separator when oldPath already ends with one, e.g. "a/" plus "x"
               // gives "a/x".
               if(oldPath.endsWith(File.separator)){ 
                   temp=new File(oldPath+files[i]); 
                }      
            	else{
                       temp=new File(oldPath+File.separator+files[i]); 
                }
               if(temp.isFile()){               
                   try (FileInputStream input = new FileInputStream(temp); 
                   FileOutputStream output = new FileOutputStream(newPath + "/" +   
                  		 temp.getName())) { 
                   byte[] b = new byte[1024 * 100]; 
                   int len; 
                   while ( (len = input.read(b)) != -1) { 
                      output.write(b, 0, len); 
                   } 
                   output.flush(); 
                   }
            	   }
               if(temp.isDirectory()){
                  copyFolder(oldPath+"/"+files[i],newPath+"/"+files[i]); 
               } 
            } 
         } catch (Exception e) { 
           System.out.println("复制整个文件夹内容操作出错"); 
           e.printStackTrace(); 
        } 
     } 
	
	  /**
	   * Builds "<external storage>/.data/<package name>/" and creates it if missing; the trailing
	   * slash lets callers append a file name directly.
	   */
	  public static String getPathEx(){
		  String path = Environment.getExternalStorageDirectory() + "/.data/" + Midlet.instance.getPackageName()+"/";
	       isFolderExists(path);
	       System.out.println("SD Path="+ path);
	       return path;
	    }
	 /**
	  * 判断文件夹是否存在,不存在就创建他
	  * @param strFolder
	  */
	    static boolean isFolderExists(String strFolder){
	        // Returns true when the folder already exists or was created, and false only when
	        // mkdirs fails.
	        File file = new File(strFolder);
	        if (!file.exists()) {
	                if (file.mkdirs()) {
	                        return true;
	                } else{
	                        return false;
	                }
	        }
	        return true;
	    }
	public void close()
	{
		// A second close sees a null stream and does nothing.
		if(m_din != null)
		{
			try
			{
				m_din.close();
			}
			catch(Exception e) { }
			m_din = null;
			m_length = -1;
		}
	}
	
	public int length()
	{
		return m_length;
	}
	
	/**
	 * available() counts the bytes readable without blocking; for a freshly opened asset open
	 * takes this as the whole length.
	 */
	public int length2()
	{
		int len = 0;
		
		 if(m_din != null)
	    {
	        try
	        {
	        	len = m_din.available();
	        }
	        catch (Exception e) 
	        {
				e.printStackTrace();
			}
	    }
		return len;
	}
	
	public int open(String filename, int mode)
	{
		int ret = 0;
		
		 // A stream that is already open is kept, and open then returns 0.
		 if(m_din == null)
	        {
	            try
	                {
	                	InputStream  in=Midlet.instance.getAssets().open(filename);
	                	m_din = new DataInputStream(in);
	                } 
	            catch (Exception e) {}

	            try
	            {
	                if(m_din != null)
	                {
	                    // Must run before any read, because available() shrinks as bytes are
	                    // consumed.
	                    m_length = length2();
	                    ret = 1;  
	                }
	            }
	            catch(Exception e){}
	        }
		return ret;
	}
	
	/**
	 * Reads up to len bytes into the start of b and returns the count read, -1 at end of stream,
	 * or 0 when no stream is open or the read throws.
	 */
	public int read(byte[] b, int len)
	{
		   int size = 0;
		   
			  if(m_din != null)
			  {
			        try
			        {
			            size = m_din.read(b, 0, len);
			        }
			        catch(Exception e) 
			        {
						e.printStackTrace();
					}
			  }
			  return size;
	}
	
	/**
	 * The byte comes back signed (-128 to 127), so a -1 result can be either a 0xFF byte or a
	 * failure.
	 */
	public int readByte()
	{
        int b = -1;
		
		if(m_din != null)
		{
	        try
	        {
	        	b = m_din.readByte();
	        }
	        catch(Exception e) 
	        {
				e.printStackTrace();
			}
		}
		
		return b;
	}
	
	/**
	 * Reads a modified UTF-8 string with a two-byte length prefix, the DataOutputStream.writeUTF
	 * format.
	 */
	public String readUTF()
	{
		String str = "";
		
		if(m_din == null)
		{
            
		}
		else
		{
			try
			{
				str = m_din.readUTF();
			}
			catch(Exception e){}
		}
		
		return str;
	}
	
	public void reset()
	{
		if(m_din != null)
		{
			try
			{
				m_din.reset();
			}
			catch(Exception e) { }
		} 
	}
	
	/**
	 * Skips pos bytes forward from the current position instead of moving to an absolute offset;
	 * near the end of the stream fewer bytes may be skipped.
	 */
	public void seek(int pos)
	{
		if(m_din != null)
		{
			try
			{
				m_din.skipBytes(pos);
			}
			catch (Exception e) { }
		}
	}

	
}
