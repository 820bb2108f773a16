/*
 * Reads text assets through the activity's asset manager, one line at a time. getLine returns the
 * line at a zero-based index and getLinecount returns how many lines there are. Each method opens
 * and closes its own readers, so the two can be called in any order.
 */
package com.privilix.dbhelper;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadGames {
	// Keeps the last line found; returned unchanged when the requested line is missing
	static String lineString;

	/**
	 * Counts lines from zero until the counter equals lineno, so lineno 0 gives the first line.
	 * For example, with lines A, B, C and lineno 2, the loop skips A and B and keeps C.
	 */
	public static String getLine(Activity activity,int lineno,String filename)
	{
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		try {
			inputStream = activity.getResources().getAssets().open(filename);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			int len =0;
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if(len==lineno)
				{
					lineString=line;
					break;
				}
				len++;
			}
			
		} catch (Exception e) {
			// Errors while opening or reading are swallowed, so the method still returns
			// lineString.
			e.getMessage();
		}finally
		{
			try{
				if (inputStreamReader != null)
		            inputStreamReader.close();
		        if (inputStream != null)
		        	inputStream.close();
		        if (bufferedReader != null)
		        	bufferedReader.close();
			}catch(Exception e)
			{
				e.getMessage();
			}
		        
		}
		
		
		
		return lineString;
		
	}
	/**
	 * Reads to the end of the asset and counts each line returned, including a final line with no
	 * terminator. If the asset cannot be opened, the count stays 0.
	 */
	public static int getLinecount(Activity activity,String filename)
	{
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		int len=0;
		try {
			inputStream = activity.getResources().getAssets().open(filename);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader = new BufferedReader(inputStreamReader);
			String line=null;
			while ((line = bufferedReader.readLine()) != null) {
				
				len++;
			}
			
		} catch (Exception e) {
			e.getMessage();
		}finally
		{
			try{
				if (inputStreamReader != null)
		            inputStreamReader.close();
		        if (inputStream != null)
		        	inputStream.close();
		        if (bufferedReader != null)
		        	bufferedReader.close();
			}catch(Exception e)
			{
				e.getMessage();
			}
		        
		}
		
		
		
		return len;
		
	}

}
