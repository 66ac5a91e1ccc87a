/*
 * Runs Jetifier with its default config over each AAR in the folder given as the first argument
 * whose name matches the pattern. Each one is rewritten into a sibling file that is then moved
 * over the original.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/** Rewrites, in place, the AARs of the given folder that are still built on the old support library. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        // String.matches needs the whole name to match, so "refresh-header.aar" passes but
        // "my-refresh-header.aar" does not.
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.matches("(refresh-|arouter-api).*\\.aar"))) {
            File out = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            // The move runs only after transform2 returns, so a transform that throws leaves that
            // AAR as it was. REPLACE_EXISTING is needed because the original is still in place.
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
