/*
 * Uploads a report for the seeded order with id 1, from its row's upload button through the album
 * list and the photo grid. The MediaStore is replaced by Images, a provider registered under
 * MediaStore.AUTHORITY that answers every query with one row, so the albums hold exactly one
 * picture. After the photo is picked and a total cost typed, confirming sends both and returns to
 * the list. The server's order then holds the cost and a report text built from the file's name
 * and size.
 */
package com.fenmebex.kangxulaile.orders;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.account.AccountTestSupport;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;
import com.fenmebex.kangxulaile.uploads.PhotoActivity;
import com.fenmebex.kangxulaile.uploads.PhotoAlbumActivity;
import com.fenmebex.util.okhttp.MyCookieStore;
import com.fenmebex.view.ClearEditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A row's 上传报告 opens the albums; a photo and the total cost are uploaded for that order. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	@Test
	public void aPhotoOfTheAlbumIsUploadedWithTheTotalCost() throws Exception {
		// the device holds one picture, in the album 相机
		File photo = File.createTempFile("report", ".jpg");
		Bitmap.createBitmap(40, 40, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(photo));
		// MatrixCursor.addRow needs one value per projection column, in order, so the id, path and
		// album name must match the columns the album screen asks for.
		Images.row = new Object[] { 7, photo.getPath(), "相机" };
		// Registering under MediaStore.AUTHORITY routes the album screen's MediaStore queries to
		// Images.
		Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);

		AccountTestSupport.login();
		ListView all = Ord.tab(Ord.open(-1), 0);
		AppRun.row(all, Ord.row(all, "KX202405290001")).findViewById(R.id.uploadBtn).performClick();
		PhotoAlbumActivity albums = AppRun.waitForActivity(PhotoAlbumActivity.class, 10000);
		ListView albumList = (ListView) albums.findViewById(R.id.album_listview);
		// The album row shows the album name and its picture count, here 1.
		assertEquals("相机(1)", AppRun.text(albumList, 0, R.id.album_name));
		albumList.performItemClick(null, 0, 0);
		PhotoActivity upload = AppRun.waitForActivity(PhotoActivity.class, 10000);
		((GridView) upload.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
		// The confirm button's label counts the selected photos, so picking one gives (1).
		assertEquals("确定(1)", AppRun.text(upload, R.id.btn_sure));
		((ClearEditText) upload.findViewById(R.id.totalPriceTextView)).setText("260.5");
		// The confirm click is held back until MyCookieStore.cookieStore has been set.
		AppRun.waitFor(() -> MyCookieStore.cookieStore != null, 10000);
		upload.findViewById(R.id.btn_sure).performClick();
		AppRun.waitForActivity(OrderListFragmentActivity.class, 10000);
		assertEquals(260.5, Ord.order(1).getDoubleValue("totalCost"), 0);
		// The report text is the file name followed by its length in bytes; for example, a
		// 1200-byte file named report5.jpg gives "report5.jpg (1200 bytes)".
		assertEquals(photo.getName() + " (" + photo.length() + " bytes)", Ord.order(1).getString("report"));
	}

	/** The device's MediaStore, holding one image row. */
	public static class Images extends ContentProvider {
		/**
		 * Static, so the test can set it before Robolectric creates the provider; every query
		 * returns this one row whatever the selection or order.
		 */
		static Object[] row;

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(row);
			return c;
		}

		/**
		 * Returning true reports the provider as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * The type, insert, delete and update methods answer null or 0 and change nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
