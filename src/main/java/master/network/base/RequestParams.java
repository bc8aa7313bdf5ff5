/*
 * Collects a request's form fields and file parts in insertion order. BaseRequest reads the
 * package-private maps directly to build either a form or a multipart body. Putting a key again
 * replaces its value, and putAll() lets another set override this one's keys.
 */
package master.network.base;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields and files of one request; toString() gives the URL-encoded fields.
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps the fields in put order, which is also the order in which they are sent.
     */
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, File> files = new LinkedHashMap<>();
    /**
     * A file's MIME type, keyed like files; a null entry means no type was given.
     */
    final Map<String, String> fileTypes = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value removes the key instead of sending an empty field. So a subclass's put(key,
        // null) also drops a common field of the same name.
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void put(String key, int value) {
        fields.put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        fields.put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        fields.put(key, String.valueOf(value));
    }

    public void put(String key, File file) throws FileNotFoundException {
        putFile(key, file, null);
    }

    public void putFile(String key, File file, String mimeType) throws FileNotFoundException {
        // Checked when the file is put, not when it is sent: a missing path or a directory throws
        // here.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        files.put(key, file);
        fileTypes.put(key, mimeType);
    }

    public void putAll(RequestParams other) {
        fields.putAll(other.fields);
        files.putAll(other.files);
        fileTypes.putAll(other.fileTypes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // No leading ampersand is written. For example, a=1 followed by b="x y" gives
            // a=1&b=x+y.
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // UTF-8 is always supported, so the catch exists only to satisfy the checked
            // exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
