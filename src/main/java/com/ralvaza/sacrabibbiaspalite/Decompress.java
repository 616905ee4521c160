package com.ralvaza.sacrabibbiaspalite;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * Extracts the first entry of the archive at _location + _nomeDb + ".zip" into _location +
 * _nomeDb. Paths are joined by plain concatenation, so _location must end with a separator.
 * A missing or empty archive, or a read or write error, is thrown to the caller.
 */
public class Decompress {

	private String _zipFile;
	private String _location;
	private String _nomeDb;

	public Decompress(String zipFile, String location, String nomeDb) {
		_zipFile = zipFile;
		_location = location;
		_nomeDb = nomeDb;
		// Creates the target directory up front so unzip can write into it.
		_dirChecker("");
	}

	public void unzip() throws IOException {
		OutputStream fout = null;
		ZipInputStream zin = null;
		try {
			Log.e("unzip", "==========>>>>>>>>>>> INIT UNZIP =====");
			File dbFileExists = new File(_location + _nomeDb + ".zip");
			Log.e("unzip","FileOutputStream [" + _location + _nomeDb + ".zip] exists:" + dbFileExists.exists());
			
			// Opening the output first creates or truncates the target even when the archive
			// cannot be opened.
			fout = new FileOutputStream(_location + _nomeDb );
			FileInputStream fin = new FileInputStream(_location + _nomeDb + ".zip" );
			BufferedInputStream bin = new BufferedInputStream(fin);
			zin = new ZipInputStream(bin);
			// Only the first entry of the archive is extracted
			if (zin.getNextEntry() != null) {
				Log.e("unzip", "==========>>>>>>>>>>> STO ESTRAENDO " + _nomeDb + " =====");
                byte[] buffer = new byte[8192];
                int len; 
                while ((len = zin.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                }
                
                fout.close(); 
			} else {
				throw new IOException("no entry in " + _nomeDb + ".zip");
			}
			Log.e("unzip", "==========>>>>>>>>>>> FINE UNZIP =====");
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			throw e;
		} finally {
			if (zin != null) zin.close();
			if (fout != null) fout.close();
		}

	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);

		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
