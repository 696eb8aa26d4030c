/*
 * Server stand-in (stubs/server), replacing the app maker's server: method -> path, read at start
 * from the app's own sources: the @Post paths of net/HttpApi.java and framework/http/CommonHttpApi.java
 * (isRelative ones behind res/values prefix_url, as PostAspect builds them) and CommonHttpApi's
 * HttpUtils paths (file/upload.do, employee/user/getAppVersion.do).
 */
package stand.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Paths {
    static final Map<String, String> PATHS = new LinkedHashMap<>();

    /** main = the app's src/main directory */
    static void load(File main) throws IOException {
        String strings = read(new File(main, "res/values/strings.xml"));
        Matcher pm = Pattern.compile("<string name=\"prefix_url\">([^<]*)</string>").matcher(strings);
        String prefix = pm.find() ? pm.group(1) : "";
        for (String f : new String[]{"java/com/velriria/horoyoffice/net/HttpApi.java", "java/com/velriria/horoysdk/framework/http/CommonHttpApi.java"}) {
            String src = read(new File(main, f));
            Matcher m = Pattern.compile("@Post\\(([^)]*)\\)\\s*public static void (\\w+)\\(").matcher(src);
            while (m.find()) {
                Matcher v = Pattern.compile("\"([^\"]+)\"").matcher(m.group(1));
                if (!v.find()) continue;
                String path = m.group(1).matches("(?s).*isRelative\\s*=\\s*true.*") ? prefix + v.group(1) : v.group(1);
                PATHS.put(m.group(2), path.replaceAll("^/+", ""));
            }
            m = Pattern.compile("public static void (\\w+)\\([^{]*\\{\\s*HttpUtils\\.getInstance\\(\\)\\.\\w+\\(from, \"([^\"]+)\"").matcher(src);
            while (m.find()) PATHS.put(m.group(1), m.group(2));
        }
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
