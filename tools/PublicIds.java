/*
 * Reads R.java into a map from resource type to field name to a hex id string. It then scans
 * resDir to collect every resource that is defined there as a sorted "type/name" key. It writes an
 * id item for each R.id name and adds those names to the keys. It then writes a public entry for
 * each key whose type and name have an id in R.java, and puts the result at
 * outDir/res/values/public.xml.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes values/public.xml so that aapt gives each resource in res/ the id that R.java holds
 * (aapt v1 takes fixed ids only from public.xml). Every R.id name gets its own id item as well.
 * Usage: java tools/PublicIds.java R.java resDir outDir
 */
public class PublicIds {
    public static void main(String[] args) throws Exception {
        Map<String, Map<String, String>> r = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            // Each class header starts a new map for its type, and the fields on the lines after
            // it go into that map.
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            if (c.find()) {
                type = c.group(1);
                r.put(type, new LinkedHashMap<>());
            }
            Matcher m = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;").matcher(line);
            // R.styleable fields are attribute indexes and arrays, not resource ids, so they are
            // skipped.
            while (type != null && !type.equals("styleable") && m.find()) {
                // Long.decode takes both hex and decimal, so 2131165184 and 0x7f070000 both become
                // "0x7f070000".
                r.get(type).put(m.group(1), String.format("0x%08x", Long.decode(m.group(2))));
            }
        }
        Map<String, String> defined = new TreeMap<>();
        for (File dir : new File(args[1]).listFiles()) {
            // Drops the qualifier, so "drawable-hdpi" and "drawable" give the same keys. A plain
            // file directly in resDir makes listFiles return null here.
            String t = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                if (!t.equals("values")) {
                    // Strips the extension, including the ".9" of nine-patches, so "btn.9.png"
                    // gives "drawable/btn".
                    defined.put(t + "/" + f.getName().replaceAll("(\\.9)?\\.\\w+$", ""), t);
                    continue;
                }
                String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                // "string-array" must come before "string" (and "integer-array" before "integer"),
                // because \b also matches before "-".
                Matcher m = Pattern.compile("<(string-array|string|color|dimen|style|array|integer-array|bool|integer|attr|plurals|item)\\b([^>]*)>").matcher(xml);
                while (m.find()) {
                    Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
                    Matcher it = Pattern.compile("type=\"([^\"]+)\"").matcher(m.group(2));
                    String k = m.group(1).endsWith("array") ? "array" : m.group(1);
                    if (k.equals("item")) {
                        // An item without a type, such as an array element or a style item, gives
                        // null and is skipped.
                        k = it.find() ? it.group(1) : null;
                    }
                    if (k != null && n.find() && !n.group(1).startsWith("android:")) {
                        defined.put(k + "/" + n.group(1), k);
                    }
                }
            }
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Ids made with @+id in layouts appear in no values file, so every R.id name is declared
        // here first.
        for (String name : r.getOrDefault("id", new LinkedHashMap<>()).keySet()) {
            out.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            defined.put("id/" + name, "id");
        }
        for (String key : defined.keySet()) {
            String t = key.substring(0, key.indexOf('/'));
            String name = key.substring(key.indexOf('/') + 1);
            // R.java turns the dots in names into underscores, so "Theme.App" is looked up as
            // Theme_App.
            String id = r.containsKey(t) ? r.get(t).get(name.replace('.', '_')) : null;
            if (id != null) {
                out.append("  <public type=\"").append(t).append("\" name=\"").append(name)
                        .append("\" id=\"").append(id).append("\"/>\n");
            }
        }
        File values = new File(args[2], "res/values");
        values.mkdirs();
        Files.write(new File(values, "public.xml").toPath(), out.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }
}
