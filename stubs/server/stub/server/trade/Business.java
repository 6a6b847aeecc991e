// Stand-in for the trade server's business codec, which cannot be had (stubs/server).
package stub.server.trade;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Replacement of the trade server's business codec (stubs/server): reads the business layouts of the
 * app's transbusinessex.xml as the client's XmlConfigLoader does, decodes the request bodies its
 * RequestWriter writes and encodes the replies the way its ResponseReader reads them. Values are
 * kept by field code (dataid).
 */
final class Business {
	static final Charset GBK = Charset.forName("GBK");
	static final int COUNT = 8389, STATUS = 8390, CODE_MARKET = 8467;

	static final class Field {
		String type;
		int id = -1, len = -1, dec, lenId = -1;
	}

	static final class Layout {
		final List<Field> fields = new ArrayList<>(), extend = new ArrayList<>();
	}

	/** A decoded request: the common (header) and extend fields, the records, the confirmation token. */
	static final class Request {
		final Map<Integer, Object> header = new HashMap<>();
		final List<Map<Integer, Object>> records = new ArrayList<>();
		String confirm = "";
	}

	List<Field> commonRequest = new ArrayList<>(), commonResponse = new ArrayList<>();
	final Map<Integer, Layout> requests = new HashMap<>(), responses = new HashMap<>();

	/** Parses the layouts; like the client, items go to the section opened last and a business keeps
	 *  the request and response opened last. */
	static Business load(Path xml) throws IOException {
		Business b = new Business();
		try (InputStream in = Files.newInputStream(xml)) {
			XMLStreamReader p = XMLInputFactory.newFactory().createXMLStreamReader(in);
			String section = null;
			Layout req = null, resp = null;
			Field item = null;
			int id = -1;
			while (p.hasNext()) {
				int ev = p.next();
				if (ev == XMLStreamReader.START_ELEMENT) {
					String n = p.getLocalName();
					switch (n) {
					case "common_request": b.commonRequest = new ArrayList<>(); section = n; break;
					case "common_response": b.commonResponse = new ArrayList<>(); section = n; break;
					case "request_extend": case "response_extend": section = n; break;
					case "business": id = num(p.getAttributeValue(null, "id"), -1); section = n; break;
					case "request": req = new Layout(); section = n; break;
					case "response": resp = new Layout(); section = n; break;
					case "item":
						item = new Field();
						item.type = p.getAttributeValue(null, "datatype");
						item.id = num(p.getAttributeValue(null, "dataid"), -1);
						item.len = num(p.getAttributeValue(null, "datalen"), -1);
						item.dec = Math.max(num(p.getAttributeValue(null, "declen"), 0), 0);
						item.lenId = num(p.getAttributeValue(null, "len_id"), -1);
						break;
					default:
					}
				} else if (ev == XMLStreamReader.END_ELEMENT) {
					String n = p.getLocalName();
					if ("business".equals(n)) {
						if (req != null) b.requests.put(id, req);
						if (resp != null) b.responses.put(id, resp);
					} else if ("item".equals(n) && item != null && section != null) {
						if ("request".equals(section) && req != null) req.fields.add(item);
						else if ("response".equals(section) && resp != null) resp.fields.add(item);
						else if ("request_extend".equals(section) && req != null) req.extend.add(item);
						else if ("response_extend".equals(section) && resp != null) resp.extend.add(item);
						else if ("common_request".equals(section)) b.commonRequest.add(item);
						else if ("common_response".equals(section)) b.commonResponse.add(item);
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new IOException("bad business definitions " + xml, e);
		}
		return b;
	}

	static int num(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** Decodes the plain body of a business request (RequestWriter's layout; 523 is one int of 8467). */
	Request decode(int func, byte[] b, int off, int len) {
		Request r = new Request();
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(b, off, len));
		Layout l = requests.getOrDefault(func, new Layout());
		try {
			if (func == 523) {
				Map<Integer, Object> rec = new HashMap<>();
				rec.put(CODE_MARKET, in.readInt());
				r.records.add(rec);
				return r;
			}
			read(in, commonRequest, r.header);
			int n = r.header.containsKey(COUNT) ? dec(r.header.get(COUNT)).intValue() : l.fields.isEmpty() ? 0 : 1;
			in.mark(4);
			byte[] marker = new byte[4];
			if (func == 4017 && n == 1 && in.read(marker) == 4 && marker[0] == '5' && marker[1] == 0)
				n = 0; // the empty-list marker "5"
			else
				in.reset();
			for (int i = 0; i < n; i++) {
				Map<Integer, Object> rec = new HashMap<>();
				read(in, l.fields, rec);
				r.records.add(rec);
			}
			int c = in.readInt();
			if (c > 0 && c <= in.available()) {
				byte[] t = new byte[c];
				in.readFully(t);
				r.confirm = new String(t, StandardCharsets.UTF_8);
			}
			read(in, l.extend, r.header);
		} catch (IOException e) {
			// a short body: keep the fields read so far
		}
		return r;
	}

	private static void read(DataInputStream in, List<Field> fields, Map<Integer, Object> m) throws IOException {
		for (Field f : fields) {
			String t = String.valueOf(f.type);
			switch (t) {
			case "Byte": m.put(f.id, (int) in.readByte()); break;
			case "Char": m.put(f.id, String.valueOf((char) (in.readByte() & 0xff))); break;
			case "Short": m.put(f.id, (int) in.readShort()); break;
			case "Int": m.put(f.id, BigDecimal.valueOf(in.readInt(), f.dec)); break;
			case "I64": m.put(f.id, BigDecimal.valueOf(in.readLong(), f.dec)); break;
			case "VChar": case "String": {
				// RequestWriter writes datalen bytes; a String without datalen goes out without its length
				int n = Math.max(f.len, 0);
				if (n > in.available())
					throw new EOFException();
				byte[] s = new byte[n];
				in.readFully(s);
				m.put(f.id, text(s));
				break;
			}
			default:
			}
		}
	}

	static String text(byte[] s) {
		int n = 0;
		while (n < s.length && s[n] != 0)
			n++;
		return new String(s, 0, n, GBK).trim();
	}

	/**
	 * Encodes a reply body as ResponseReader reads it: common_response (8389 = record count, 8390 =
	 * status), the records, int 0, response_extend from the header. 523 has no common part and one
	 * record; 4010 puts a short 0 and a short count first. Records are dropped from the end until
	 * the body fits max bytes.
	 */
	byte[] encode(int func, Map<Integer, Object> header, List<Map<Integer, Object>> records, int max) throws IOException {
		Layout l = responses.getOrDefault(func, new Layout());
		int n = func == 523 ? Math.min(1, records.size()) : records.size();
		while (true) {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			Set<Integer> headerSeen = new HashSet<>();
			if (func == 4010) {
				out.writeShort(0);
				out.writeShort(n);
			} else if (func != 523) {
				header.put(COUNT, n);
				write(out, commonResponse, header, headerSeen);
			}
			for (int i = 0; i < n; i++)
				write(out, l.fields, records.get(i), new HashSet<>());
			out.writeInt(0);
			write(out, l.extend, header, headerSeen);
			if (bo.size() <= max || n == 0)
				return bo.toByteArray();
			n--;
		}
	}

	private static void write(DataOutputStream out, List<Field> fields, Map<Integer, Object> m, Set<Integer> seen) throws IOException {
		for (Field f : fields)
			if ("VChar".equals(f.type) && f.len <= 0 && f.lenId >= 0)
				m.put(f.lenId, bytes(m.get(f.id)).length);
		for (Field f : fields) {
			Object v = m.get(f.id);
			// ResponseReader rescales numbers of a record that carried the code with its market (8467) before them
			Integer cm = seen.contains(CODE_MARKET) ? dec(m.get(CODE_MARKET)).intValue() : null;
			switch (String.valueOf(f.type)) {
			case "Byte": case "Char": out.writeByte(byteOf(v)); break;
			case "Short": out.writeShort(dec(v).intValue()); break;
			case "Int": out.writeInt(scaled(f, v, cm, true).intValue()); break;
			case "I64": out.writeLong(scaled(f, v, cm, false).longValue()); break;
			case "VChar": {
				byte[] s = bytes(v);
				int n = f.len > 0 ? f.len : s.length;
				out.write(java.util.Arrays.copyOf(s, n));
				break;
			}
			case "String": {
				byte[] s = bytes(v);
				if (f.len > 0) {
					out.write(java.util.Arrays.copyOf(s, f.len));
				} else {
					out.writeInt(s.length);
					out.write(s);
				}
				break;
			}
			default:
				continue;
			}
			seen.add(f.id);
		}
	}

	private static BigDecimal scaled(Field f, Object v, Integer cm, boolean isInt) {
		BigDecimal d = dec(v);
		if (f.dec != 0) {
			if (cm == null)
				return d.movePointRight(f.dec);
			int digits = marketDigits(cm), div = (3 - digits) * 10;
			return d.movePointRight(digits).multiply(BigDecimal.valueOf(div != 0 ? div : 1));
		}
		if (cm != null && !(isInt && f.id == 8470))
			return d.multiply(BigDecimal.valueOf(priceUnit(cm)));
		return d;
	}

	static byte byteOf(Object v) {
		if (v instanceof Number)
			return ((Number) v).byteValue();
		String s = v == null ? "" : v.toString();
		return s.isEmpty() ? 0 : (byte) s.charAt(0);
	}

	static byte[] bytes(Object v) {
		return v == null ? new byte[0] : v.toString().getBytes(GBK);
	}

	static BigDecimal dec(Object v) {
		if (v instanceof BigDecimal)
			return (BigDecimal) v;
		if (v instanceof Number)
			return new BigDecimal(v.toString());
		try {
			return v == null ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/** Decimals of a price by the code with its market (the client's MarketCodeUtil.getMarketCode). */
	static int marketDigits(int codeMarket) {
		String k = String.valueOf(codeMarket);
		if (codeMarket > 1000000)
			k = k.substring(k.length() - 6);
		if (k.startsWith("125"))
			return 3;
		for (String p : new String[] { "600", "601", "00", "300", "200", "01", "12", "1300", "1260", "110", "113",
				"4000", "4300", "938946", "939988", "732", "40", "43", "83", "42" })
			if (k.startsWith(p))
				return 2;
		return 3;
	}

	/** The unit of a plain number by the code with its market (the client's MarketCodeUtil.getPriceUnit). */
	static int priceUnit(int c) {
		if (c / 10000 == 101 || c / 1000 == 1101 || c / 1000 == 1100 || c / 10000 == 111 || c / 1000 == 1125
				|| c / 1000 == 1126 || c / 100 == 11318 || c / 100 == 11319)
			return 10;
		if ((c > 9000 && c < 200000) || c / 10000 == 12 || c / 10000 == 11 || c / 10000 == 112 || c / 10000 == 110
				|| c / 10000 == 108 || c / 10000 == 113 || c / 1000 == 1360 || c / 1000 == 1362 || c / 1000 == 1365
				|| c / 1000 == 1395)
			return 1;
		return 100;
	}
}
