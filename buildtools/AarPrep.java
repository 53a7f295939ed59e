// Build helper, run by maven-antrun-plugin as a single-file Java program (JDK 11+):
//   java -cp <jetifier-processor and its deps> AarPrep.java <dir with *.aar> <out dir> <r-packages file>
// 1. Copies every AAR from <dir> to <out dir>; non-androidx ones are jetified on the way (android.support.*
//    references in classes, layouts and manifest rewritten to androidx.*, as the Android Gradle plugin's
//    enableJetifier does), with Jetifier's own default mapping.
// 2. Writes to <r-packages file> the AAR manifest packages (':'-separated, for aapt --extra-packages)
//    whose R class some AAR class refers to (AARs ship no R classes: the app build makes them).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Scans only the manifest's opening text for package; it needs whitespace before it, so an
 * attribute merely ending in "package" is not matched.
 */
public class AarPrep {
    private static final Pattern PACKAGE = Pattern.compile("\\spackage=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File out = new File(args[1]);
        File rPackages = new File(args[2]);
        out.mkdirs();
        // The filter keeps only names ending in ".aar"; a missing or unreadable input dir gives
        // null, and then nothing is copied and an empty packages file is written.
        File[] aars = in.listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) aars = new File[0];
        // Sorting fixes the order in which AARs are handled and reported.
        Arrays.sort(aars);

        Set<FileMapping> todo = new LinkedHashSet<>();
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            // An output copy at least as new as its input is kept, so unchanged AARs are not
            // jetified again on each build.
            if (target.exists() && target.lastModified() >= aar.lastModified()) continue;
            // AARs named with the androidx. prefix are copied byte for byte, without going through
            // Jetifier.
            if (aar.getName().startsWith("androidx.")) {
                Files.copy(aar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                todo.add(new FileMapping(aar, target));
            }
        }
        if (!todo.isEmpty()) {
            Processor processor = Processor.Companion.createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(),
                    false,  // reversedMode
                    false,  // rewritingSupportLib
                    true,   // useFallbackIfTypeIsMissing
                    false,  // allowAmbiguousPackages
                    true,   // stripSignatures
                    null);  // dataBindingVersion
            processor.transform2(todo, true, false);
            for (FileMapping m : todo) System.out.println("jetified " + m.getFrom().getName());
        }

        // packages of all AARs, and every package whose R any AAR class refers to
        Set<String> aarPackages = new TreeSet<>();
        Set<String> referenced = new TreeSet<>();
        for (File aar : aars) {
            // Reads the copy in the output dir, so R references are taken from the jetified
            // classes.
            try (ZipFile zip = new ZipFile(new File(out, aar.getName()))) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    Matcher m = PACKAGE.matcher(new String(read(zip.getInputStream(manifest)), StandardCharsets.UTF_8));
                    // Only the first package attribute counts.
                    if (m.find()) aarPackages.add(m.group(1));
                }
                ZipEntry classes = zip.getEntry("classes.jar");
                if (classes != null) collectRReferences(zip.getInputStream(classes), referenced);
            }
        }
        Set<String> packages = new TreeSet<>(referenced);
        // Only packages of an AAR in this set go to --extra-packages, since aapt makes R classes
        // just for those.
        packages.retainAll(aarPackages);
        Set<String> unknown = new TreeSet<>(referenced);
        unknown.removeAll(aarPackages);
        // android.R comes from the platform, not from an AAR, so it is never reported.
        unknown.remove("android");
        if (!unknown.isEmpty()) System.out.println("WARNING: R classes referenced but no AAR has that package: " + unknown);
        // The list is ':'-joined in sorted order; with no match the file is written empty.
        Files.write(rPackages.toPath(), String.join(":", packages).getBytes(StandardCharsets.UTF_8));
    }

    // class names like com/youth/banner/R or com/youth/banner/R$styleable in the constant pools
    private static final Pattern R_CLASS = Pattern.compile("((?:[A-Za-z_][A-Za-z0-9_]*/)+)R(?![A-Za-z0-9_])");

    private static void collectRReferences(InputStream classesJar, Set<String> into) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(classesJar)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps each byte to one char, so any class bytes decode and ASCII names
                // stay intact.
                Matcher m = R_CLASS.matcher(new String(read(jar), StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    String path = m.group(1);
                    // Drops the trailing '/' and dots the path: "com/youth/banner/" becomes
                    // "com.youth.banner".
                    into.add(path.substring(0, path.length() - 1).replace('/', '.'));
                }
            }
        }
    }

    private static byte[] read(InputStream s) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        s.transferTo(o);
        return o.toByteArray();
    }
}
