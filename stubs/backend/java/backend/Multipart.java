package backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Splits a multipart/form-data body into the request's fields and files (stand-in backend).
 */
final class Multipart {
    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Req req) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int first = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
        if (first < 0) return;
        int pos = first + boundary.length() + 2;
        while (pos < body.length) {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || end < 0) return;
            Map<String, String> headers = StandInServer.headers(new String(body, pos, headerEnd - pos, StandardCharsets.UTF_8));
            String disposition = headers.getOrDefault("content-disposition", "");
            String name = attribute(disposition, "name");
            String fileName = attribute(disposition, "filename");
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, end);
            if (fileName != null) {
                req.files.put(name, data);
                req.fileNames.put(name, fileName);
            } else if (name != null) {
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + delimiter.length + 2;
        }
    }

    private static String attribute(String header, String name) {
        String key = name + "=\"";
        int i = header.indexOf("; " + key);
        if (i < 0) return null;
        int start = i + 2 + key.length();
        return header.substring(start, header.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
