package org.cloud.library;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import clean.AppContext;

/**
 * Stand-in for the cloud file store SDK, which delivers named files pushed from the server. Here a
 * named file is the file of that name in the app's files dir, else the asset of that name.
 */
public class CloudFileStore {
    public static InputStream openStream(String name) throws IOException {
        Context context = AppContext.getContext();
        File file = new File(context.getFilesDir(), name);
        return file.exists() ? new FileInputStream(file) : context.getAssets().open(name);
    }
}
