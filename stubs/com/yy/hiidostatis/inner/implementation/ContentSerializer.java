// Stand-in for the Hiido statistics SDK (not served): called members only.
// Keeps unsent content in a file under the app's files dir, one URL-encoded entry a line.
package com.yy.hiidostatis.inner.implementation;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContentSerializer {
    private static final long LIMIT_BYTES = 512 * 1024;
    private final String mName;
    private File mFile;

    public ContentSerializer(String name) {
        mName = name;
    }

    public boolean open(Context c, boolean readOnly) {
        mFile = new File(c.getFilesDir(), mName);
        return true;
    }

    public void close() {
    }

    public boolean haveUnsend() {
        return mFile.length() > 0;
    }

    public boolean exceedsLimit() {
        return mFile.length() > LIMIT_BYTES;
    }

    public void dropAll() {
        mFile.delete();
    }

    public boolean save(String content) {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(mFile, true), "UTF-8")) {
            w.write(URLEncoder.encode(content, "UTF-8") + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean save(Set<String> contents, Set<String> unSaved) {
        boolean any = contents.isEmpty();
        for (String content : contents) {
            if (!exceedsLimit() && save(content)) {
                any = true;
            } else if (unSaved != null) {
                unSaved.add(content);
            }
        }
        return any;
    }

    public Set<String> loadAll() throws IOException {
        Set<String> result = new LinkedHashSet<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(mFile), "UTF-8"))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                result.add(URLDecoder.decode(line, "UTF-8"));
            }
        }
        return result;
    }
}
