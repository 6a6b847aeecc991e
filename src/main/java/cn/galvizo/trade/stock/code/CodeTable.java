package cn.galvizo.trade.stock.code;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * The stock-code dictionary, read from raw/stkmarket: UTF-8 text, one security a line,
 * "code,name,market,type,lot,enabled" (market '1' Shanghai, '2' Shenzhen, '9' third board; type a
 * security-type character; lot 1000 or 500; enabled 1 or 0); blank lines and lines starting with
 * '#' are skipped.
 */
public final class CodeTable {
	private final HashMap entries = new HashMap();

	public CodeTable(InputStream in) {
		if (in == null)
			return;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split(",");
				if (f.length < 6)
					continue;
				try {
					entries.put(f[0].trim(), new CodeEntry(f[0].trim(), f[1].trim(), (byte) f[2].trim().charAt(0),
							f[3].trim().charAt(0), Integer.parseInt(f[4].trim()), "1".equals(f[5].trim())));
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The entry of a code, or null when the code is not in the table. */
	public final CodeEntry find(String code) {
		return code == null ? null : (CodeEntry) entries.get(code.trim());
	}
}
