// Single-file Java program (java -cp <jetifier jars> scripts/Jetify.java in out [in out ...]):
// rewrites android.support.* references to androidx.* in AARs/JARs built against the old
// support library (classes, layouts/XML, manifest), like AGP's android.enableJetifier=true.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Deprecation warnings are silenced for the whole class, which covers the Jetifier calls in main.
 */
@SuppressWarnings("deprecation")
public class Jetify {
    public static void main(String[] args) {
        // Arguments must come in input/output pairs, so zero arguments or an odd count is rejected
        // before any file is touched. For example, three arguments would leave the last input
        // without an output.
        if (args.length == 0 || args.length % 2 != 0) {
            throw new IllegalArgumentException("usage: Jetify <in> <out> [<in> <out> ...]");
        }
        Set<FileMapping> mappings = new LinkedHashSet<>();
        // Pair i maps args[2i] to args[2i+1]. For example, "a.aar b.aar c.jar d.jar" gives
        // a.aar→b.aar and c.jar→d.jar, kept in command-line order by the LinkedHashSet.
        for (int i = 0; i < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        // The processor is built from the bundled default mapping config in the forward,
        // non-reversed direction. The inline labels only name the positional flags, so their order
        // must match the factory's parameters.
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                /* reversedMode */ false,
                /* rewritingSupportLib */ false,
                /* useFallbackIfTypeIsMissing */ true,
                /* allowAmbiguousPackages */ false,
                /* stripSignatures */ false,
                /* dataBindingVersion */ null);
        // Libraries with nothing to rewrite are still copied, so every requested output path
        // exists after the run.
        processor.transform2(mappings, /* copyUnmodifiedLibsAlso */ true, /* skipLibsWithAndroidXReferences */ false);
    }
}
