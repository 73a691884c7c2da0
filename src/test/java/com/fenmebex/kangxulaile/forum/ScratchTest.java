package com.fenmebex.kangxulaile.forum;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
	@Test
	public void q() throws Exception {
		Uri uri = WritePostTest.picture("x.jpg");
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		System.out.println("SCRATCH cursor " + c);
		int i = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		c.moveToFirst();
		System.out.println("SCRATCH path " + c.getString(i));
		System.out.println("SCRATCH stream " + RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri));
	}
}
