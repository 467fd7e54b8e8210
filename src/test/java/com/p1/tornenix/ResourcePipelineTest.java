/*
 * Host-run tests of resource ids. The first resolves a string and a detail row through ResourceIds
 * constants. The second scans src/main/java for every ResourceIds field the code reads, then uses
 * reflection and Resources to check that each id's entry name equals the field name.
 */
package com.p1.tornenix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.p1.tornenix.views.MessageDetails;
import com.tornenix.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.HostRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** aapt's resources are found at run time by the literal ids that ResourceIds gives them. */
@RunWith(HostRunner.class)
public class ResourcePipelineTest {

    @Test
    public void stringAndLayoutResolveByTheirResourceIdsLiterals() {
        Context context = RuntimeEnvironment.getApplication();
        // Pins the generated id of app_name to a literal, so a change in id assignment fails here.
        assertEquals(0x7f07008b, com.tornenix.R.string.app_name);
        assertEquals("Delete", context.getString(ResourceIds.StringIds.delete));

        MessageDetails details = new MessageDetails(context, null);
        // The row added becomes the first child of details; the asserts below expect its heading
        // to come from from_label and its value to be the given text.
        com.p1.tornenix.views.MessageDetailsDetail.addDetail(ResourceIds.StringIds.from_label, "555 0100", details, context);
        TextView heading = details.getChildAt(0).findViewById(ResourceIds.Id.detail_heading);
        TextView value = details.getChildAt(0).findViewById(ResourceIds.Id.detail_value);
        assertEquals("From", heading.getText().toString());
        assertEquals("555 0100", value.getText().toString());
    }

    /**
     * A single alternation matches double-quoted strings, char literals, and block and line
     * comments, so a // inside a string stays part of the string. DOTALL lets block comments span
     * lines.
     */
    private static final Pattern COMMENT_OR_STRING =
            Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|'(?:\\\\.|[^'\\\\])*'|/\\*.*?\\*/|//[^\n]*", Pattern.DOTALL);
    /**
     * Catches imports of a nested class such as Id, after which the code may write Id.name without
     * the ResourceIds prefix.
     */
    private static final Pattern IMPORT = Pattern.compile("import com\\.tornenix\\.ResourceIds\\.(\\w+);");

    /** Every ResourceIds field that src/main/java reads names a resource of that name at that id. */
    @Test
    public void everyResourceIdsFieldTheCodeUsesNamesItsResource() throws Exception {
        TreeSet<String> used = new TreeSet<>();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String code = stripComments(file);
                collect(Pattern.compile("\\bResourceIds\\.(\\w+)\\.(\\w+)"), code, null, used);
                Matcher imported = IMPORT.matcher(code);
                while (imported.find()) {
                    // The lookbehind rejects a name preceded by a word character or a dot, so
                    // MyId.x and Other.Id.x are not taken as uses of the imported class.
                    collect(Pattern.compile("(?<![\\w.])" + imported.group(1) + "\\.(\\w+)"), code, imported.group(1), used);
                }
            }
        }
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        for (String use : used) {
            String[] classAndField = use.split("\\.");
            if (classAndField[0].equals("Styleable")) {
                continue; // attribute arrays and their indexes, not resource ids
            }
            // Reads the static int through the nested class's binary name, for example
            // ResourceIds$Id.
            int id = Class.forName("com.tornenix.ResourceIds$" + classAndField[0]).getField(classAndField[1]).getInt(null);
            String found;
            try {
                found = resources.getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                // An id with no resource is reported as nothing instead of failing the whole scan.
                found = "nothing";
            }
            if (!found.equals(classAndField[1])) {
                wrong.add(use + " 0x" + Integer.toHexString(id) + " is " + found);
            }
        }
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static String stripComments(Path file) throws IOException {
        Matcher m = COMMENT_OR_STRING.matcher(new String(Files.readAllBytes(file), "UTF-8"));
        StringBuffer code = new StringBuffer();
        while (m.find()) {
            // Comments become a single space so that tokens on either side stay apart. Strings go
            // back unchanged through quoteReplacement, because a $ or backslash in them would
            // otherwise be read as a group reference.
            m.appendReplacement(code, m.group().startsWith("/") ? " " : Matcher.quoteReplacement(m.group()));
        }
        return m.appendTail(code).toString();
    }

    private static void collect(Pattern pattern, String code, String nestedClass, TreeSet<String> used) {
        Matcher m = pattern.matcher(code);
        while (m.find()) {
            used.add(nestedClass == null ? m.group(1) + "." + m.group(2) : nestedClass + "." + m.group(1));
        }
    }
}
