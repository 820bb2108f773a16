package com.privilix.dbhelper;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadGames {
	// Keeps the last line found; returned unchanged when the requested line is missing
	static String lineString;

	/**
	 * Returns the zero-based line lineno of the asset file. Read or open failures are swallowed,
	 * so the caller then gets whatever lineString already held, which may be null.
	 */
	public static String getLine(Activity activity,int lineno,String filename)
	{
		InputStream inputStream2 = null;
		InputStreamReader inputStreamReader2 = null;
		BufferedReader bufferedReader2 = null;
		try {
			inputStream2 = activity.getResources().getAssets().open(filename);
			inputStreamReader2 = new InputStreamReader(inputStream2);
			bufferedReader2 = new BufferedReader(inputStreamReader2);
			int len =0;
			String line = null;
			while ((line = bufferedReader2.readLine()) != null) {
				// len counts lines already read, so lineno 0 matches the first line.
				if(len==lineno)
				{
					lineString=line;
					break;
				}
				len++;
			}
			
		} catch (Exception e2) {
			e2.getMessage();
		}finally
		{
			try{
				if (inputStreamReader2 != null)
		            inputStreamReader2.close();
		        if (inputStream2 != null)
		        	inputStream2.close();
		        if (bufferedReader2 != null)
		        	bufferedReader2.close();
			}catch(Exception e)
			{
				e.getMessage();
			}
		        
		}
		
		
		
		return lineString;
		
	}
	/**
	 * Counts every line in the asset file, empty ones included; returns 0 when the file cannot be
	 * opened.
	 */
	public static int getLinecount(Activity activity,String filename)
	{
		InputStream inputStream2 = null;
		InputStreamReader inputStreamReader2 = null;
		BufferedReader bufferedReader2 = null;
		int len=0;
		try {
			inputStream2 = activity.getResources().getAssets().open(filename);
			inputStreamReader2 = new InputStreamReader(inputStream2);
			bufferedReader2 = new BufferedReader(inputStreamReader2);
			String line=null;
			while ((line = bufferedReader2.readLine()) != null) {
				
				len++;
			}
			
		} catch (Exception e2) {
			e2.getMessage();
		}finally
		{
			try{
				if (inputStreamReader2 != null)
		            inputStreamReader2.close();
		        if (inputStream2 != null)
		        	inputStream2.close();
		        if (bufferedReader2 != null)
		        	bufferedReader2.close();
			}catch(Exception e)
			{
				e.getMessage();
			}
		        
		}
		
		
		
		return len;
		
	}

}
