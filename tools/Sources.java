import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.stream.Stream;

/**
 * Build-time step: mirrors the app's sources into the folders the compilers read.
 * Usage: java tools/Sources.java SRC LIST OUT KAPT_OUT KAPT_FILE...
 *   OUT      gets every file of SRC that LIST (one path a line, relative to the root, '#' comments) does not name;
 *   KAPT_OUT gets only KAPT_FILE... (paths relative to SRC), the Room sources that kapt analyses, instead of OUT.
 * Unchanged files are not copied again; files no longer wanted are removed.
 */
public class Sources {
    public static void main(String[] a) throws IOException {
        Path src = Path.of(a[0]).toAbsolutePath().normalize(), out = Path.of(a[2]), kaptOut = Path.of(a[3]);
        Path root = src.getParent().getParent().getParent();
        Set<String> excluded = new HashSet<>();
        for (String l : Files.readAllLines(Path.of(a[1]))) {
            l = l.strip();
            if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
        }
        Set<String> wanted = new TreeSet<>(), kapt = new TreeSet<>(Arrays.asList(a).subList(4, a.length));
        try (Stream<Path> s = Files.walk(src)) {
            s.filter(Files::isRegularFile).forEach(p -> {
                if (!excluded.contains(root.relativize(p).toString())) wanted.add(src.relativize(p).toString());
            });
        }
        kapt.retainAll(wanted);
        wanted.removeAll(kapt);
        int copied = mirror(src, out, wanted) + mirror(src, kaptOut, kapt);
        System.out.println("[Sources] " + (wanted.size() + kapt.size()) + " source files in the build, " + excluded.size()
                + " left out (" + a[1] + "), " + copied + " copied");
    }

    static int mirror(Path src, Path out, Set<String> files) throws IOException {
        int n = 0;
        Files.createDirectories(out);
        try (Stream<Path> s = Files.walk(out)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) {
                String rel = out.relativize(p).toString();
                if (Files.isRegularFile(p) && !files.contains(rel)) Files.delete(p);
                else if (Files.isDirectory(p) && !p.equals(out) && isEmpty(p)) Files.delete(p);
            }
        }
        for (String f : files) {
            Path from = src.resolve(f), to = out.resolve(f);
            FileTime t = Files.getLastModifiedTime(from);
            if (Files.exists(to) && Files.size(to) == Files.size(from) && Files.getLastModifiedTime(to).equals(t)) continue;
            Files.createDirectories(to.getParent());
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            n++;
        }
        return n;
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }
}
