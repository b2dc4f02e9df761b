// Stand-in host build step: splits each stubs/*.stubs bundle into one Java file a class.
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * A bundle is its header line, then "package" lines each followed by the imports that only that
 * package needs and its classes. A class ends at the first line after its annotations that is not
 * indented and ends with "}". Every class imports every package of every bundle, and the JDK and
 * library packages below.
 */
public class Unbundle {
    public static void main(String[] args) throws Exception {
        Map<Path, List<String>> bundles = new TreeMap<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(args[0]), "*.stubs")) {
            for (Path file : files) bundles.put(file, Files.readAllLines(file));
        }
        String shared = "";
        for (String pkg : "java.io java.lang.annotation java.lang.reflect java.nio.file java.util java.util.function java.util.stream com.google.gson com.syvinex.justdirethings.setup com.syvinex.justdirethings.common.blockentities".split(" ")) shared += "import " + pkg + ".*;\n";
        for (List<String> lines : bundles.values()) {
            for (String line : lines) if (line.startsWith("package ")) shared += "import " + line.substring(8, line.length() - 1) + ".*;\n";
        }
        Matcher typeName = Pattern.compile("(?m)^[\\w ]*(?:class|interface|enum|record|@interface) (\\w+)").matcher("");
        for (List<String> lines : bundles.values()) {
            String pkg = "", imports = "";
            StringBuilder type = new StringBuilder();
            for (String line : lines.subList(1, lines.size())) {
                if (line.startsWith("package ")) {
                    pkg = line.substring(8, line.length() - 1);
                    imports = "";
                } else if (line.startsWith("import ")) imports += line + "\n";
                else if (!line.isEmpty() || type.length() > 0) {
                    type.append(line).append('\n');
                    if (line.startsWith(" ") || line.startsWith("@") || !line.endsWith("}")) continue;
                    typeName.reset(type).find();
                    Path file = Path.of(args[1], pkg.split("\\.")).resolve(typeName.group(1) + ".java");
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, lines.get(0) + "\npackage " + pkg + ";\n\n" + imports + shared + "\n" + type);
                    type.setLength(0);
                }
            }
        }
    }
}
