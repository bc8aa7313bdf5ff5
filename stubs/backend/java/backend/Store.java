package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The stand-in backend's state: tables of rows, seeded from plain data files.
 * A data file holds "[table]" lines, then a header "col|col:int|col:bool|col:double|col:long"
 * and one row per line; "${base}" in a cell becomes the server's own address.
 */
public class Store {
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final String base;

    public Store(String base) {
        this.base = base;
    }

    public synchronized void load(String resource) {
        InputStream in = Store.class.getResourceAsStream("/backend/" + resource);
        if (in == null) {
            throw new IllegalArgumentException("no data file " + resource);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            String table = null;
            String[] header = null;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    table = line.substring(1, line.indexOf(']'));
                    header = null;
                    table(table);
                } else if (header == null) {
                    header = line.split("\\|", -1);
                } else {
                    String[] cells = line.split("\\|", -1);
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 0; i < header.length; i++) {
                        String[] col = header[i].split(":");
                        String cell = i < cells.length ? cells[i].replace("${base}", base) : "";
                        row.put(col[0], convert(cell, col.length > 1 ? col[1] : "str"));
                    }
                    table(table).add(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object convert(String cell, String type) {
        switch (type) {
            case "int": return cell.isEmpty() ? 0 : Integer.parseInt(cell);
            case "long": return cell.isEmpty() ? 0L : Long.parseLong(cell);
            case "double": return cell.isEmpty() ? 0.0 : Double.parseDouble(cell);
            case "bool": return Boolean.parseBoolean(cell);
            default: return cell;
        }
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose column equals the value (compared as text). */
    public synchronized List<Map<String, Object>> where(String table, String column, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(String.valueOf(row.get(column)), String.valueOf(value))) found.add(row);
        }
        return found;
    }

    public synchronized Map<String, Object> find(String table, String column, Object value) {
        List<Map<String, Object>> rows = where(table, column, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        table(table).add(row);
        return row;
    }

    /** One more than the largest numeric value in the column. */
    public synchronized int nextId(String table, String column) {
        int max = 0;
        for (Map<String, Object> row : table(table)) {
            try {
                max = Math.max(max, Integer.parseInt(String.valueOf(row.get(column))));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return max + 1;
    }
}
