/*
 * Handles the image card (type 13) in two stages. First it queries image records on a background
 * thread. Then, on the UI thread, it hands the list to the image cleaner screen through a static
 * field, sets the ScanResult summary and starts that screen with request code 13. Other types are
 * forwarded at once. Because the screen starts only after the query, a slow query delays the
 * opening.
 */
package clean;

import android.app.Activity;
import android.content.Intent;

import bolts.Continuation;
import bolts.Task;

import com.miletix.filesgo.db.image.ImageDao;
import com.miletix.filesgo.ui.cleaner.image.ImageCleanerActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class ImageHandler implements ActionHandler {
	@Override
	public void handle(final Activity activity,
			final CleanItemData item, final int type, final ActionHandler next) {
		switch (type) {
			case 13:
				// Load the images in the background, then open the cleaner on the UI thread.
				Task.callInBackground(new Callable<List<com.miletix.filesgo.db.image.ImageRecord>>() {
					@Override
					public List<com.miletix.filesgo.db.image.ImageRecord> call() throws Exception {
						return queryImages();
					}

					// A query exception is printed and turned into null, so the task still
					// succeeds and the continuation runs with a null list.
					public List<com.miletix.filesgo.db.image.ImageRecord> queryImages() throws Exception {
						try {
							return ImageDao.getInstance().query(ScanResult.IMAGE_TYPE, 0L);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
				}).onSuccess(new Continuation<List<com.miletix.filesgo.db.image.ImageRecord>, Object>() {
					@Override
					public Object then(Task<List<com.miletix.filesgo.db.image.ImageRecord>> task) throws Exception {
						// The list is set before startActivityForResult, so the screen finds it
						// ready when it starts. It may be null if the query failed.
						ImageCleanerActivity.pendingImages = task.getResult();
						Analytics.logClick("HomePage", "Image Cleaner", null);

						ImageItem imageItem = (ImageItem) item;
						Intent intent = new Intent(activity, ImageCleanerActivity.class);
						ScanResult.getInstance().setCurrent(imageItem.imageFile);
						activity.startActivityForResult(intent, type);

						if (imageItem != null && imageItem.imageFile != null) {
							Analytics.logCardValue("HomePage",
									"Image Cleaner",
									null,
									imageItem.imageFile.total + "");
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
				break;

			default:
				next.handle(activity, item, type, next);
				break;
		}
	}
}
