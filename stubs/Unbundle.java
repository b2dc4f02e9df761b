// Stand-in host build step: writes each class of the stubs/*.stubs bundles to a Java file of its own.
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * A bundle (tab-indented): a header line, then "package" lines, each followed by imports only its
 * package needs and its classes. A class ends at its first unindented line after annotations that
 * ends with "}". Classes and members are public unless they say otherwise (constants aside); each
 * class imports every bundle's packages and those listed below.
 */
public class Unbundle {
    public static void main(String[] args) throws Exception {
        List<List<String>> bundles = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Path.of(args[0]), "*.stubs")) {
            for (Path file : files) bundles.add(Files.readAllLines(file));
        }
        String shared = "java.io java.lang.annotation java.lang.reflect java.nio.file java.util java.util.function java.util.stream com.google.gson com.syvinex.justdirethings.setup";
        for (List<String> lines : bundles) {
            for (String line : lines) if (line.startsWith("package ")) shared += " " + line.substring(8, line.length() - 1);
        }
        shared = "import " + String.join(".*;\nimport ", shared.split(" ")) + ".*;\n";
        Matcher name = Pattern.compile("(?m)^[\\w ]*(?:class|interface|enum|record|@interface) (\\w+)").matcher("");
        for (List<String> lines : bundles) {
            String pkg = "", imports = "", type = "";
            for (String tabbed : lines.subList(1, lines.size())) {
                String line = tabbed.replace("\t", "    ");
                if (line.startsWith("package ")) {
                    pkg = line.substring(8, line.length() - 1);
                    imports = "";
                } else if (line.startsWith("import ")) imports += line + "\n";
                else if (!line.isEmpty() || !type.isEmpty()) {
                    boolean member = line.matches("    [a-z<A-Z].*") && !line.matches("    (public|protected|private|[A-Z_]+[,;(]).*");
                    boolean annotation = line.matches("@[A-Z].*");
                    type += (member || line.matches("[a-z@].*") && !annotation ? line.replaceFirst("\\S", "public $0") : line) + "\n";
                    if (line.startsWith(" ") || annotation || !line.endsWith("}")) continue;
                    Path file = Path.of(args[1], pkg.split("\\.")).resolve((name.reset(type).find() ? name.group(1) : "") + ".java");
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, lines.get(0) + "\npackage " + pkg + ";\n\n" + imports + shared + "\n" + type);
                    type = "";
                }
            }
        }
    }
}
