// Build-time helper run by exec-maven-plugin as a single-file Java program (java tools/AndroidTool.java ...).
//
//   unpack <aar-list> <classes-dir> <test-aar-list> <test-classes-dir> <res-dir>
//       Unpacks every AAR's classes.jar and libs/*.jar into a classes directory, its res/ into
//       <res-dir>/<group.artifact>/res (rewritten so that Debian's aapt v1 accepts it), and writes
//       <res-dir>/libraries.txt (one "<dir> <package>" line per AAR, in dependency order).
//   link <manifest> <app-res-dir> <res-dir> <framework-res.apk> <gen-dir> <apk-out> <test-config-out>
//       Runs one `aapt package` over the app res and all fixed AAR res, writing R.java for the app
//       package and every library package plus the resource apk, and the Robolectric
//       com/android/tools/test_config.properties.
//
// Both commands are skipped when their inputs have not changed since the last run (stamp files).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in files under the directories passed as arguments, and each command compares a
 * digest with its stamp file before doing any work.
 */
public class AndroidTool {
    public static void main(String[] a) throws Exception {
        // The first argument picks the command, and each command reads a fixed number of following
        // arguments. Any other first word throws, with that word as the message.
        switch (a[0]) {
            case "unpack" -> unpack(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), Path.of(a[5]));
            case "link" -> link(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]), Path.of(a[4]), Path.of(a[5]), Path.of(a[6]), Path.of(a[7]));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    // ------------------------------------------------------------------ stamps
    static String digest(List<Path> files, String extra) throws Exception {
        // The digest covers the extra text, then this tool's own source when the tool.source
        // property is set, then one line per input file. Contents are not read, so merely touching
        // a file changes the digest.
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(extra.getBytes(StandardCharsets.UTF_8));
        String self = System.getProperty("tool.source"); // this file: a changed tool re-runs its steps
        if (self != null) md.update(Files.readAllBytes(Path.of(self)));
        for (Path f : files) {
            BasicFileAttributes at = Files.readAttributes(f, BasicFileAttributes.class);
            // Each line is "path|size|mtime", e.g. "a.aar|1024|1700", so the same files listed in
            // another order give a different digest.
            md.update((f + "|" + at.size() + "|" + at.lastModifiedTime().toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return HexFormat.of().formatHex(md.digest());
    }
    static boolean upToDate(Path stamp, String d, Path... outputs) throws IOException {
        // Any missing output forces a rerun even when the stamp matches. The stamp must equal the
        // digest exactly.
        for (Path o : outputs) if (!Files.exists(o)) return false;
        return Files.exists(stamp) && Files.readString(stamp).equals(d);
    }
    static void deleteTree(Path p) throws IOException {
        // A missing path is a no-op.
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse lexical order puts "a/b/c" before "a/b" before "a", so children are always
            // deleted before their directory.
            for (Path x : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(x);
        }
    }
    static List<Path> listAars(Path listFile) throws IOException {
        // A missing or blank list file yields no AARs, so unpack still runs and writes an empty
        // libraries.txt.
        if (!Files.exists(listFile)) return List.of();
        String s = Files.readString(listFile).trim();
        if (s.isEmpty()) return List.of();
        // The file is one line of paths joined by the platform path separator (':' on Unix).
        return Arrays.stream(s.split(File.pathSeparator)).map(Path::of).toList();
    }
    /** ~/.m2/repository/<group path>/<artifact>/<version>/<artifact>-<version>.aar -> group.artifact */
    static String aarName(Path aar) {
        // For .../repository/com/example/lib/1.0/lib-1.0.aar, v is "1.0" and art is "lib".
        Path v = aar.getParent(), art = v.getParent();
        List<String> g = new ArrayList<>();
        // Walks up from the group's last folder until a folder named "repository" or the root. The
        // example collects [com, example], giving "com.example.lib".
        for (Path p = art.getParent(); p != null && p.getFileName() != null && !p.getFileName().toString().equals("repository"); p = p.getParent())
            g.add(0, p.getFileName().toString());
        return String.join(".", g) + "." + art.getFileName();
    }

    // ------------------------------------------------------------------ unpack
    static void unpack(Path aarList, Path classesDir, Path testAarList, Path testClassesDir, Path resDir) throws Exception {
        // Main and test AARs are unpacked into separate class directories, but only main AARs
        // contribute resources and libraries.txt.
        List<Path> aars = listAars(aarList), testAars = listAars(testAarList);
        List<Path> all = new ArrayList<>(aars);
        all.addAll(testAars);
        Path stamp = resDir.resolve("unpack.stamp");
        // The counts go into the digest, so moving an AAR between the main and test lists reruns
        // the step even though the file set is unchanged.
        String d = digest(all, aars.size() + ":" + testAars.size());
        if (upToDate(stamp, d, resDir.resolve("libraries.txt"), classesDir, testClassesDir)) {
            System.out.println("[AndroidTool] unpack: " + all.size() + " AARs up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // The whole res dir is wiped, including the old stamp, so a run that fails midway leaves
        // no stamp and the next run starts over.
        deleteTree(resDir);
        Files.createDirectories(resDir);
        int classes = extractClasses(aars, classesDir) + extractClasses(testAars, testClassesDir);
        StringBuilder libs = new StringBuilder();
        Set<String> seenPkg = new HashSet<>();
        for (Path aar : aars) {
            String name = aarName(aar);
            Path out = resDir.resolve(name);
            String pkg = null;
            boolean hasRes = false;
            // Copies each AAR's manifest, res/, R.txt and assets/ into resDir/<group.artifact>/,
            // keeping their paths.
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        String m = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // The package is taken from the manifest's text by regex; the first
                        // package="..." match wins.
                        Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(m);
                        if (mm.find()) pkg = mm.group(1);
                        copy(z, e, out.resolve(n));
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.startsWith("assets/")) {
                        // Only res/ entries set hasRes; an AAR with just R.txt or assets stays
                        // false.
                        hasRes |= n.startsWith("res/");
                        copy(z, e, out.resolve(n));
                    }
                }
            }
            // An AAR without a package is left out of libraries.txt, so link never sees it. Its
            // files are still unpacked and still pass through fixResources below.
            if (pkg == null) { System.out.println("[AndroidTool] no package in " + aar); continue; }
            // Each line has three fields, "dir package hasRes" (e.g. "com.example.lib
            // com.example.lib true"), which link reads as l[0], l[1] and l[2].
            libs.append(name).append(' ').append(pkg).append(' ').append(hasRes).append('\n');
            seenPkg.add(pkg);
        }
        Files.writeString(resDir.resolve("libraries.txt"), libs);
        // Fix-ups run over every main AAR's folder, named the same way as above.
        FixStats st = fixResources(resDir, aars.stream().map(AndroidTool::aarName).toList());
        // The stamp is written last, only after unpacking and every fix-up succeeded.
        Files.writeString(stamp, d);
        System.out.println("[AndroidTool] unpack: " + aars.size() + " main + " + testAars.size() + " test AARs, "
                + classes + " class-path entries, res fix-ups: " + st + " in " + (System.currentTimeMillis() - t0) + " ms");
    }

    static void copy(ZipFile z, ZipEntry e, Path to) throws IOException {
        // Parent folders are created on demand and an existing file is overwritten.
        Files.createDirectories(to.getParent());
        try (InputStream in = z.getInputStream(e)) {
            Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** AARs that bundle an old copy of another library's classes: play-services-analytics 8.4.0 (2015)
     *  carries com.google.android.gms.measurement.zz* of its time, which clash with play-services-measurement-impl.
     *  They are merged last, so on a clash the library's own class is kept. */
    static final Set<String> BUNDLES_OLD_COPIES = Set.of("com.google.android.gms.play-services-analytics");

    /** Merges classes.jar + libs/*.jar of each AAR into one directory (a loose class-path root). */
    static int extractClasses(List<Path> aars, Path dir) throws IOException {
        // The target is wiped first, so classes from AARs dropped since the last run do not
        // linger.
        deleteTree(dir);
        Files.createDirectories(dir);
        int n = 0;
        Map<String, String> owner = new HashMap<>();
        aars = new ArrayList<>(aars);
        // Sorting on a boolean puts false before true, and List.sort is stable, so every other AAR
        // keeps its order.
        aars.sort(Comparator.comparing(x -> BUNDLES_OLD_COPIES.contains(aarName(x)))); // stable: only moves those last
        for (Path aar : aars) {
            String name = aarName(aar);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String en = e.getName();
                    // Only the AAR's classes.jar and jars anywhere under libs/ are merged.
                    if (en.equals("classes.jar") || (en.startsWith("libs/") && en.endsWith(".jar"))) {
                        try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                            for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                                if (je.isDirectory()) continue;
                                String jn = je.getName();
                                // Every jar has a manifest; skipping them avoids a duplicate for
                                // each jar after the first.
                                if (jn.equals("META-INF/MANIFEST.MF")) continue;
                                byte[] data = jar.readAllBytes();
                                Path to = dir.resolve(jn);
                                // For most entries the first AAR to write a path wins and later
                                // copies are skipped.
                                if (Files.exists(to)) {
                                    if (jn.startsWith("META-INF/services/")) {
                                        // Service files are concatenated: two jars listing A and B
                                        // give "A\nB", so ServiceLoader sees both providers.
                                        Files.write(to, ("\n" + new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
                                        continue;
                                    }
                                    if (jn.endsWith(".kotlin_module")) {
                                        // Kotlin reads every META-INF/*.kotlin_module; keep both under unique names
                                        to = dir.resolve("META-INF/" + name + "_" + to.getFileName());
                                    } else {
                                        // Duplicate class and resource files are logged with the
                                        // AAR that kept them; other duplicate META-INF files are
                                        // dropped silently.
                                        if (!jn.startsWith("META-INF/"))
                                            System.out.println("[AndroidTool] duplicate " + jn + " in " + name + " (kept " + owner.get(jn) + ")");
                                        continue;
                                    }
                                }
                                Files.createDirectories(to.getParent());
                                Files.write(to, data);
                                // The count includes every file written, META-INF files among
                                // them.
                                owner.put(jn, name);
                                n++;
                            }
                        }
                    }
                }
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ aapt v1 fix-ups
    static class FixStats {
        /**
         * Counters filled by fixResources, fixValues and fixXmlFile, summed over all files and
         * printed in unpack's log line.
         */
        int droppedDirs, ids, macros, macroUses, fractions, droppedAttrs, renamedAttrs, formats, idRefs, files;
        public String toString() {
            return "files=" + files + " droppedV30+Dirs=" + droppedDirs + " idTags=" + ids + " macros=" + macros + "/" + macroUses
                    + " fractionDimens=" + fractions + " droppedAndroidAttrs=" + droppedAttrs + " styleableAndroidAttrsRenamed=" + renamedAttrs + " attrFormats=" + formats + " @id->@+id=" + idRefs;
        }
    }

    /**
     * The android.framework system property overrides the default framework-res.apk path.
     */
    static final Path FRAMEWORK = Path.of(System.getProperty("android.framework",
            "/usr/share/android-framework-res/framework-res.apk"));

    /** Public framework resources, "type/name", read with `aapt dump resources`. */
    static Set<String> frameworkResources() throws Exception {
        // Lines look like "spec resource 0x... android:attr/textColor: flags", which yields
        // "attr/textColor".
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK.toString()).redirectErrorStream(true).start();
        Set<String> r = new HashSet<>();
        Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([^/]+)/([^:]+):");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = br.readLine()) != null; ) {
                Matcher m = sp.matcher(l);
                if (m.find()) r.add(m.group(1) + "/" + m.group(2));
            }
        }
        // An empty set is rejected too: otherwise every android: attribute would look unknown and
        // be dropped or renamed.
        if (p.waitFor() != 0 || r.isEmpty()) throw new IllegalStateException("aapt dump resources failed on " + FRAMEWORK);
        return r;
    }

    /**
     * Matches "-v" plus digits at the end or before the next dash, e.g. "values-v31" gives 31 and
     * "drawable-night-v30" gives 30.
     */
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

    /**
     * Steps run in order: drop new-API folders, collect macros, then rewrite every XML. The
     * framework set decides which android: attributes survive.
     */
    static FixStats fixResources(Path resDir, List<String> libs) throws Exception {
        FixStats st = new FixStats();
        Set<String> fw = frameworkResources();
        // 1. drop folders qualified -v30 and above (they use attrs/resources missing from API 29)
        List<Path> resRoots = new ArrayList<>();
        for (String lib : libs) {
            Path res = resDir.resolve(lib).resolve("res");
            if (!Files.isDirectory(res)) continue;
            resRoots.add(res);
            try (Stream<Path> s = Files.list(res)) {
                for (Path dir : s.toList()) {
                    Matcher m = API_QUALIFIER.matcher(dir.getFileName().toString());
                    // Level 30 and above is deleted whole; "values-v29" stays.
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) { deleteTree(dir); st.droppedDirs++; }
                }
            }
        }
        // 2. collect <macro> definitions of all libraries
        Map<String, String> macros = new HashMap<>();
        Pattern macroDef = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
        List<Path> xmls = new ArrayList<>();
        for (Path res : resRoots)
            try (Stream<Path> s = Files.walk(res)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add); }
        for (Path f : xmls) {
            // Macro definitions are only looked for in values* folders.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(f);
            if (!s.contains("<macro")) continue;
            Matcher m = macroDef.matcher(s);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        st.macros = macros.size();
        for (Path f : xmls) {
            String dirName = f.getParent().getFileName().toString();
            String s = Files.readString(f), o = s;
            // Substitution applies to every XML, values files included, and an undefined macro
            // aborts the whole unpack.
            if (!macros.isEmpty() && s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String v = macros.get(m.group(1));
                    if (v == null) throw new IllegalStateException("undefined macro " + m.group() + " in " + f);
                    // quoteReplacement keeps any '$' or '\' in a macro value literal.
                    m.appendReplacement(sb, Matcher.quoteReplacement(v));
                    st.macroUses++;
                }
                m.appendTail(sb);
                s = sb.toString();
            }
            // Values files get their macro definitions removed in fixValues, after their uses were
            // substituted above.
            if (dirName.startsWith("values")) s = fixValues(s, fw, st, macroDef);
            else s = fixXmlFile(s, dirName, fw, st);
            // Only changed files are rewritten and counted.
            if (!s.equals(o)) { Files.writeString(f, s); st.files++; }
        }
        return st;
    }

    /**
     * Replaces each match with f's result and adds one to count[0] per match. The one-element
     * array lets the lambdas' callers read the count; callers reset it between uses.
     */
    static String replaceAll(String s, Pattern p, java.util.function.Function<Matcher, String> f, int[] count) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) { m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m))); count[0]++; }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Renamed attributes accept any of these formats, so any value a library gives them still
     * parses.
     */
    static final String ANY_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction";
    /**
     * Matches both <id name="x"/> and <id name="x"></id>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    /**
     * Only dimens whose value ends in % or %p match, e.g. <dimen name="w">50%p</dimen>; "16dp" is
     * left alone.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
    /**
     * Groups: 1 is the text before name, 2 is the bare attr name, 3 is the text after it, and 4 is
     * the closing "/>" or the body through </attr>.
     */
    static final Pattern ANDROID_ATTR_ELEM = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*?(/>|>(.*?)</item>)", Pattern.DOTALL);
    /**
     * The leading whitespace is part of the match, so removing it leaves the surrounding
     * attributes separated.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)\\s*=\\s*\"[^\"]*\"");

    static String fixValues(String s, Set<String> fw, FixStats st, Pattern macroDef) {
        int[] c = {0};
        // Macro definitions are removed once their uses have been substituted in fixResources.
        s = macroDef.matcher(s).replaceAll("");
        // <id name="x"/> becomes <item type="id" name="x"/>.
        s = replaceAll(s, ID_TAG, m -> "<item type=\"id\" name=\"" + m.group(1) + "\"/>", c);
        st.ids += c[0]; c[0] = 0;
        s = replaceAll(s, FRACTION_DIMEN, m -> "<item name=\"" + m.group(1) + "\" type=\"dimen\" format=\"fraction\">" + m.group(2) + "</item>", c);
        st.fractions += c[0]; c[0] = 0;
        int[] dropped = {0}, formats = {0}, renamed = {0};
        // The framework check looks the name up as "attr/<name>".
        s = replaceAll(s, ANDROID_ATTR_ELEM, m -> {
            if (!fw.contains("attr/" + m.group(2))) {
                // android:X is newer than API 29. Declare a local attr "android_X" instead: the styleable
                // index field keeps its name (Styleable_android_X), so library code that reads it finds
                // the field (no NoSuchFieldError) and sees "no value", as on an older device.
                renamed[0]++;
                return "<attr name=\"android_" + m.group(2) + "\" format=\"" + ANY_FORMAT + "\"/>";
            }
            String before = m.group(1), after = m.group(3);
            // A known framework attr keeps its name and body but loses a format on either side:
            // <attr name="android:textColor" format="color"/> becomes <attr
            // name="android:textColor"/>.
            String nb = before.replaceAll("format=\"[^\"]*\"\\s*", ""), na = after.replaceAll("\\s*format=\"[^\"]*\"", "");
            // formats counts changed elements, not removed format attributes.
            if (!nb.equals(before) || !na.equals(after)) formats[0]++;
            return "<attr " + nb + "name=\"android:" + m.group(2) + "\"" + na + m.group(4);
        }, c);
        s = replaceAll(s, ANDROID_ITEM, m -> {
            // A style item for an android: attr unknown to the framework is removed whole, value
            // included.
            if (!fw.contains("attr/" + m.group(1))) { dropped[0]++; return ""; }
            return m.group();
        }, c);
        st.droppedAttrs += dropped[0];
        st.renamedAttrs += renamed[0];
        st.formats += formats[0];
        return s;
    }

    /**
     * Applies to XML outside values folders: layouts, drawables and the like.
     */
    static String fixXmlFile(String s, String dirName, Set<String> fw, FixStats st) {
        int[] c = {0}, dropped = {0};
        s = replaceAll(s, ANDROID_XML_ATTR, m -> {
            // An android: attribute unknown to the framework is removed with its value.
            if (!fw.contains("attr/" + m.group(1))) { dropped[0]++; return ""; }
            return m.group();
        }, c);
        st.droppedAttrs += dropped[0];
        if (dirName.startsWith("layout")) {
            c[0] = 0;
            // Only references that open a quoted value are rewritten, e.g. layout_below="@id/x"
            // becomes "@+id/x", so an id referenced in a layout is created there if nowhere else.
            s = replaceAll(s, Pattern.compile("\"@id/"), m -> "\"@+id/", c);
            st.idRefs += c[0];
        }
        return s;
    }

    // ------------------------------------------------------------------ link
    static void link(Path manifest, Path appRes, Path resDir, Path framework, Path gen, Path apk, Path testConfig) throws Exception {
        List<String[]> libs = new ArrayList<>();
        // Each line splits into dir, package and hasRes as written by unpack.
        for (String l : Files.readAllLines(resDir.resolve("libraries.txt"))) if (!l.isBlank()) libs.add(l.split(" "));
        String appPkg;
        {
            // The app package comes from the manifest text by the same regex unpack uses.
            Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (!mm.find()) throw new IllegalStateException("no package in " + manifest);
            appPkg = mm.group(1);
        }
        List<Path> inputs = new ArrayList<>();
        inputs.add(manifest);
        // unpack.stamp is an input, so every rerun of unpack (new stamp mtime) forces a new link.
        inputs.add(resDir.resolve("unpack.stamp"));
        if (Files.isDirectory(appRes))
            try (Stream<Path> s = Files.walk(appRes)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        // The stamp sits beside gen: "target/gen" gives "target/gen.stamp".
        Path stamp = gen.resolveSibling(gen.getFileName() + ".stamp");
        // Library dirs, the test config path and the R mode are in the digest, so changing any of
        // them relinks.
        String d = digest(inputs, String.join(",", libs.stream().map(x -> x[0]).toList()) + testConfig
                + System.getProperty("android.libraryR", "filtered"));
        if (upToDate(stamp, d, apk, testConfig, gen)) {
            System.out.println("[AndroidTool] link: resources up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // The stamp is deleted first, so an interrupted link is redone next time.
        Files.deleteIfExists(stamp);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // Library R classes: "filtered" (default) = like the Android Gradle plugin, each library package
        // gets only the symbols listed in its AAR's R.txt, with the ids aapt assigned in this link;
        // "aapt" = aapt --extra-packages writes the complete R (every symbol) for every package.
        String mode = System.getProperty("android.libraryR", "filtered");
        LinkedHashSet<String> extra = new LinkedHashSet<>();
        // Library packages other than the app's, in libraries.txt order; a package shared by two
        // AARs appears once.
        for (String[] l : libs) if (!l[1].equals(appPkg)) extra.add(l[1]);
        Path rTxtDir = gen.resolveSibling(gen.getFileName() + "-rtxt");
        Files.createDirectories(rTxtDir);
        // -m writes R.java under package folders in gen, and --output-text-symbols writes the
        // link's full R.txt into rTxtDir, which filtered mode reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework.toString(), "-J", gen.toString(),
                "-F", apk.toString(), "--output-text-symbols", rTxtDir.toString()));
        // The app's res is passed first, then each library's res in libraries.txt order; libraries
        // without res add no -S.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (String[] l : libs) {
            Path r = resDir.resolve(l[0]).resolve("res");
            if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        }
        if (mode.equals("aapt") && !extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor so a full pipe cannot stall aapt.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // Output containing "ERROR" counts as failure even when the exit code is 0.
        if (rc != 0 || out.contains("ERROR")) {
            System.out.println(out);
            throw new IllegalStateException("aapt package failed (" + rc + ")");
        }
        int written = 0, missingSyms = 0;
        Set<String> missingStyleable = new TreeSet<>();
        if (mode.equals("filtered")) {
            Map<String, String> all = new LinkedHashMap<>(); // "type name" -> line
            for (String line : Files.readAllLines(rTxtDir.resolve("R.txt"))) {
                // R.txt lines look like "int drawable icon 0x7f020001". The limit of 4 keeps an
                // int[] value such as "{ 0x1, 0x2 }" whole in w[3].
                String[] w = line.split(" ", 4);
                // Keyed "drawable icon", with the whole line as value.
                if (w.length == 4) all.put(w[1] + " " + w[2], line);
            }
            Map<String, Set<String>> perPkg = new LinkedHashMap<>();
            for (String[] l : libs) {
                if (l[1].equals(appPkg)) continue;
                Path rtxt = resDir.resolve(l[0]).resolve("R.txt");
                // AARs sharing a package merge their symbols into one set.
                Set<String> syms = perPkg.computeIfAbsent(l[1], k -> new LinkedHashSet<>());
                if (Files.exists(rtxt)) {
                    for (String line : Files.readAllLines(rtxt)) {
                        String[] w = line.split(" ", 4);
                        if (w.length == 4) syms.add(w[1] + " " + w[2]);
                    }
                } else if (Boolean.parseBoolean(l[2])) syms.addAll(all.keySet()); // no R.txt: complete R
            }
            for (var e : perPkg.entrySet()) {
                if (e.getValue().isEmpty()) continue;
                // A TreeMap writes the inner classes sorted by type name.
                Map<String, List<String>> byType = new TreeMap<>();
                for (String sym : e.getValue()) {
                    String line = all.get(sym);
                    if (line == null) {
                        // resource only in a dropped (-v30+) folder, or listed in an old transitive R.txt:
                        // keep the field so library code links; using it fails like a missing resource
                        missingSyms++;
                        String[] tn = sym.split(" ");
                        if (tn[0].equals("styleable")) { // an index or array cannot be faked safely
                            missingStyleable.add(e.getKey() + ".R.styleable." + tn[1]);
                            continue;
                        }
                        line = "int " + sym + " 0x0";
                    }
                    String[] w = line.split(" ", 4);
                    // int[] fields are final, while int fields are declared non-final, so they are
                    // not compile-time constants.
                    String decl = w[0].equals("int[]")
                            ? "public static final int[] " + w[2] + " = " + w[3] + ";"
                            : "public static int " + w[2] + " = " + w[3] + ";";
                    byType.computeIfAbsent(w[1], k -> new ArrayList<>()).add(decl);
                }
                StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidTool.java from R.txt. */\npackage " + e.getKey() + ";\n\npublic final class R {\n    private R() {}\n");
                byType.forEach((type, decls) -> {
                    sb.append("    public static final class ").append(type).append(" {\n        private ").append(type).append("() {}\n");
                    for (String d2 : decls) sb.append("        ").append(d2).append('\n');
                    sb.append("    }\n");
                });
                sb.append("}\n");
                // A package "com.example.lib" is written to gen/com/example/lib/R.java.
                Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
                Files.createDirectories(f.getParent());
                Files.writeString(f, sb);
                written++;
            }
            if (!missingStyleable.isEmpty()) System.out.println("[AndroidTool] WARNING styleable symbols without a value: " + missingStyleable);
        } else written = extra.size();
        // Robolectric reads this from the test class path (what the Android Gradle plugin writes)
        Files.createDirectories(testConfig.getParent());
        // Paths are absolute and normalized, so they hold wherever Robolectric runs from.
        Files.writeString(testConfig, "android_merged_manifest=" + manifest.toAbsolutePath().normalize() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath().normalize() + "\n"
                + "android_custom_package=" + appPkg + "\n");
        // The stamp is written last, only after R files and the test config exist.
        Files.writeString(stamp, d);
        System.out.println("[AndroidTool] link: aapt packaged app + " + libs.size() + " libraries; R.java for " + appPkg + " + "
                + written + " library packages (" + mode + (missingSyms > 0 ? ", " + missingSyms + " R.txt symbols not in this link set to 0" : "")
                + ") in " + (System.currentTimeMillis() - t0) + " ms");
    }
}
