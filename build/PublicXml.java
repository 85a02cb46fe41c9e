// Build step: writes res/values/public.xml pinning each resource the project defines to the id
// that the first commit's R.java gives it. Args: R.java of the project, R.java of a first aapt
// pass (the names defined), the output file, then the res folders (for style names with dots).
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class PublicXml {
	static Map<String, String> ids(String file) throws Exception {
		Map<String, String> out = new LinkedHashMap<String, String>();
		Pattern type = Pattern.compile("class (\\w+) \\{");
		Pattern field = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
		String current = null;
		for (String line : Files.readAllLines(Paths.get(file))) {
			Matcher t = type.matcher(line);
			if (t.find()) {
				current = t.group(1);
				continue;
			}
			Matcher f = field.matcher(line);
			if (current != null && !current.equals("styleable") && f.find())
				out.put(current + "/" + f.group(1), f.group(2));
		}
		return out;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> wanted = ids(args[0]);
		Map<String, String> styles = new HashMap<String, String>();
		Pattern style = Pattern.compile("<style\\s+name=\"([^\"]+)\"");
		for (int i = 3; i < args.length; i++)
			try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(args[i]))) {
				for (Path p : (Iterable<Path>) files::iterator)
					if (p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")) {
						Matcher m = style.matcher(new String(Files.readAllBytes(p), "UTF-8"));
						while (m.find())
							styles.put(m.group(1).replace('.', '_'), m.group(1));
					}
			}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String key : ids(args[1]).keySet()) {
			String id = wanted.get(key);
			if (id == null)
				continue;
			String[] tn = key.split("/");
			if (tn[0].equals("style") && styles.containsKey(tn[1]))
				tn[1] = styles.get(tn[1]);
			if (tn[0].equals("id"))
				xml.append("  <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
			xml.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
					.append("\" id=\"").append(id).append("\"/>\n");
		}
		Path out = Paths.get(args[2]);
		Files.createDirectories(out.getParent());
		Files.write(out, xml.append("</resources>\n").toString().getBytes("UTF-8"));
	}
}
