/*
 * Writes one R.java for each library package given as a package=path argument, merging every R.txt
 * listed for that package into one class. main builds a type/name lookup from the app's int
 * entries and groups the paths by package, skipping an empty package name and the app's own
 * package. It passes each file to generate, which fills a class-to-field map shared across that
 * package's files, and then prints that map. Classes and fields are kept in TreeMaps, so they come
 * out in name order, and a name met again in a later file replaces the earlier line.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

/**
 * Library R classes from each AAR's R.txt, with the ids aapt gave the app (target/R.txt).
 * Usage: java RGen.java APP_R_TXT OUT_DIR APP_PACKAGE package=aar/R.txt...
 * Styleables are rebuilt from the AAR's R.txt: framework attributes keep their ids, the others are
 * looked up by name; the array is sorted by id as aapt does. Symbols the app lacks get 0.
 */
public class RGen {
    record Sym(String javaType, String type, String name, String value) {}

    static List<Sym> read(Path file) throws IOException {
        List<Sym> out = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            // The split stops at four parts, so an array value such as "{ 0x1, 0x2 }" stays whole
            // in the last part; blank lines and lines with fewer than four words are dropped.
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4) out.add(new Sym(p[0], p[1], p[2], p[3]));
        }
        return out;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> app = new HashMap<>();
        // Only int entries go into the lookup, keyed by type and name, so "attr/foo" maps to the
        // app's value text, which is later copied into the Java source as it stands.
        for (Sym s : read(Path.of(args[0]))) if (s.javaType.equals("int")) app.put(s.type + "/" + s.name, s.value);
        Path outDir = Path.of(args[1]);
        String appPackage = args[2];
        Map<String, List<Path>> byPackage = new TreeMap<>();
        for (int i = 3; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            // Every argument after the third must contain '=', because a part with no '=' leaves
            // kv with one element and kv[1] then throws.
            if (!kv[0].isEmpty() && !kv[0].equals(appPackage))
                byPackage.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(Path.of(kv[1]));
        }
        for (var e : byPackage.entrySet()) {
            Map<String, TreeMap<String, String>> classes = new TreeMap<>();
            for (Path p : e.getValue()) generate(read(p), app, classes);
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (var c : classes.entrySet()) {
                sb.append("  public static final class ").append(c.getKey()).append(" {\n");
                for (var f : c.getValue().entrySet()) sb.append("    public static ").append(f.getValue()).append(";\n");
                sb.append("  }\n");
            }
            sb.append("}\n");
            // For example, package a.b.c is written to OUT_DIR/a/b/c/R.java.
            Path dir = outDir.resolve(e.getKey().replace('.', '/'));
            Files.createDirectories(dir);
            Files.writeString(dir.resolve("R.java"), sb);
        }
    }

    static void generate(List<Sym> syms, Map<String, String> app, Map<String, TreeMap<String, String>> classes) {
        Map<String, String[]> arrays = new HashMap<>();
        for (Sym s : syms)
            if (s.javaType.equals("int[]"))
                arrays.put(s.name, s.value.replaceAll("[{}\\s]", "").isEmpty() ? new String[0] : s.value.replaceAll("[{}\\s]", "").split(","));
        // children of each styleable: the longest array name that prefixes the child
        Map<String, List<Sym>> children = new HashMap<>();
        for (Sym s : syms) {
            if (!s.javaType.equals("int") || !s.type.equals("styleable")) continue;
            String owner = null;
            for (String a : arrays.keySet())
                if (s.name.startsWith(a + "_") && (owner == null || a.length() > owner.length())) owner = a;
            if (owner != null) children.computeIfAbsent(owner, k -> new ArrayList<>()).add(s);
        }
        for (Sym s : syms) {
            TreeMap<String, String> fields = classes.computeIfAbsent(s.type, k -> new TreeMap<>());
            // Styleable fields are written only by the array loop below, but the map entry is
            // still created first.
            if (s.type.equals("styleable")) continue;
            fields.put(s.name, "int " + s.name + " = " + app.getOrDefault(s.type + "/" + s.name, "0"));
        }
        for (var a : arrays.entrySet()) {
            String[] old = a.getValue();
            List<long[]> entries = new ArrayList<>(); // {id, childIndexInList}
            List<Sym> kids = children.getOrDefault(a.getKey(), List.of());
            for (int i = 0; i < kids.size(); i++) {
                Sym k = kids.get(i);
                String attr = k.name.substring(a.getKey().length() + 1);
                // The child's value in the library file is its index into the library's own array,
                // which is used to find the framework id.
                int oldIndex = Integer.parseInt(k.value.trim());
                long id;
                // ">>> 24 == 1" keeps only ids in package 0x01, the Android framework, which are
                // the same in every app; for example, 0x0101000e >>> 24 is 1.
                if (attr.startsWith("android_") && oldIndex < old.length && (Long.decode(old[oldIndex]) >>> 24) == 1)
                    id = Long.decode(old[oldIndex]);
                else
                    id = Long.decode(app.getOrDefault("attr/" + attr, "0"));
                entries.add(new long[]{id, i});
            }
            // List.sort is stable, so children with equal ids, such as several that got 0, keep
            // their order in the file.
            entries.sort(Comparator.comparingLong(x -> x[0]));
            TreeMap<String, String> fields = classes.computeIfAbsent("styleable", k -> new TreeMap<>());
            StringJoiner ids = new StringJoiner(", ", "{ ", " }");
            for (int i = 0; i < entries.size(); i++) {
                long[] en = entries.get(i);
                ids.add(String.format("0x%08x", en[0]));
                Sym k = kids.get((int) en[1]);
                // Each child gets its position after sorting: children a (0x7f030002) and b
                // (0x7f030001) become b = 0 and a = 1.
                fields.put(k.name, "int " + k.name + " = " + i);
            }
            // The StringJoiner gives, for example, "{ 0x7f030001, 0x7f030002 }", or "{  }" when
            // the array has no children.
            fields.put(a.getKey(), "int[] " + a.getKey() + " = " + ids);
        }
    }
}
