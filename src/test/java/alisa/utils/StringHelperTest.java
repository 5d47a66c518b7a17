/*
 * Pins down StringHelper's text utilities with fixed inputs and expected outputs: literal
 * replacement, number padding, comma splitting, encoding a string into a stream, and two
 * generators that turn PostgreSQL-style DDL into ICEfaces JSF column markup or Java field
 * declarations.
 */
package alisa.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringHelperTest {

  @Test
  void replaceAllReplacesEveryOccurrence() {
    // The pattern is literal, not a regular expression: only the dots in "a.b.c." are replaced,
    // giving "a::b::c::".
    assertEquals("a::b::c::", StringHelper.replaceAll("a.b.c.", ".", "::"));
    assertEquals("x", StringHelper.replaceAll("x", ".", "::"));
    assertNull(StringHelper.replaceAll(null, ".", "::"));
  }

  @Test
  void getStringFromNumberPadsOnlyOneDigit() {
    // Only one-digit values get a leading zero; -5 and 13 pass through unchanged, for both int and
    // long.
    assertEquals("02", StringHelper.getStringFromNumber(2));
    assertEquals("13", StringHelper.getStringFromNumber(13));
    assertEquals("-5", StringHelper.getStringFromNumber(-5));
    assertEquals("02", StringHelper.getStringFromNumber(2L));
    assertEquals("13", StringHelper.getStringFromNumber(13L));
    assertEquals("-5", StringHelper.getStringFromNumber(-5L));
  }

  @Test
  void fromDdlToJsfListsLabelsThenValues() {
    String ddl = "COMMENT ON COLUMN \"T\".\"ID\" IS 'Код';\nCOMMENT ON COLUMN \"T\".\"NAME\" IS 'Имя';\n";
    String separator = "\r\n\r\n\r\n\r\n";
    // One outputLabel column per COMMENT ON COLUMN text, then the four-CRLF separator, then one
    // outputText column per comment indexed from 0 in the same order.
    assertEquals("<ice:column>\r\n<ice:outputLabel   value=\"Код\"/>\r\n</ice:column>\r\n"
        + "<ice:column>\r\n<ice:outputLabel   value=\"Имя\"/>\r\n</ice:column>\r\n" + separator
        + "<ice:column>\r\n<ice:outputText   value=\"#{dataList.pok.get(0)}\"/>\r\n</ice:column>\r\n"
        + "<ice:column>\r\n<ice:outputText   value=\"#{dataList.pok.get(1)}\"/>\r\n</ice:column>\r\n",
        StringHelper.fromDdlToJsf(ddl));
    // DDL without comments still produces the separator alone.
    assertEquals(separator, StringHelper.fromDdlToJsf("CREATE TABLE T (ID INTEGER)"));
  }

  @Test
  void fromDdlToModelDeclaresFieldsOfKnownTypes() {
    String ddl = "CREATE TABLE \"T\" (\n"
        + "  \"ID\" INTEGER NOT NULL,\n"
        + "  \"NAME\" character(20),\n"
        + "  \"SUM\" DECIMAL(10,2),\n"
        + "  \"NOTE\" VARCHAR(10)\n"
        + ");\n"
        + "COMMENT ON COLUMN \"T\".\"ID\" IS 'Код';\n";
    // INTEGER maps to int, character(n) to String and DECIMAL to float; the VARCHAR column gets no
    // field and the COMMENT line is ignored.
    assertEquals("private int ID;\r\nprivate String NAME;\r\nprivate float SUM;\r\n", StringHelper.fromDdlToModel(ddl));
    assertEquals("", StringHelper.fromDdlToModel("CREATE TABLE T (ID INTEGER)"));
  }

  @Test
  void parseStrAndFromString() throws Exception {
    // The empty piece between the two commas is dropped, while the trailing space in "b " is kept.
    assertEquals(List.of("a", "b "), StringHelper.parseStr("a,,b "));
    assertEquals("Привет", new String(StringHelper.fromString("Привет", "KOI8-R").readAllBytes(), "KOI8-R"));
    // An unknown charset name throws UnsupportedEncodingException rather than falling back to a
    // default.
    assertThrows(UnsupportedEncodingException.class, () -> StringHelper.fromString("Привет", "no-such-charset"));
  }
}
