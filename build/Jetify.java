// Rewrites android.support.* references to androidx.* in every .aar/.jar of a directory,
// using Google's jetifier-processor (the engine behind android.enableJetifier).
// Run with:  java -cp <jetifier-processor + deps> build/Jetify.java <inDir> <outDir>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
  public static void main(String[] args) {
    File in = new File(args[0]), out = new File(args[1]);
    out.mkdirs();
    File[] files = in.listFiles((d, n) -> n.endsWith(".aar") || n.endsWith(".jar"));
    if (files == null || files.length == 0) return;
    Set<FileMapping> mappings = new LinkedHashSet<>();
    for (File f : files) mappings.add(new FileMapping(f, new File(out, f.getName())));
    Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        /*reversedMode*/ false, /*rewritingSupportLib*/ false, /*useFallbackIfTypeIsMissing*/ true,
        /*allowAmbiguousPackages*/ false, /*stripSignatures*/ false, /*dataBindingVersion*/ null);
    p.transform2(mappings, /*copyUnmodifiedLibsAlso*/ true, /*skipLibsWithAndroidXReferences*/ false);
  }
}
