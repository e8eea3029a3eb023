/*
 * Pretty-prints a JSON string by inserting line breaks and tab indentation around brackets and
 * commas, and separately decodes backslash escape sequences in a string. formatJson walks the
 * input once and uses appendIndent to write one tab per nesting level. unescape does not use
 * either of them.
 */
package com.quaronix.base.android.utils;

public class JsonFormatter {

    /****
     * 用来格式化json字符串，增加换行（\n）和制表符缩进
     * @param jsonData
     * @return
     */
    public static String formatJson(String jsonData) {
        // Null or empty input returns an empty string.
        if (jsonData != null && !"".equals(jsonData)) {
            // level counts open brackets. With more closers than openers it drops below zero, and
            // appendIndent then writes no tabs.
            int level = 0;
            StringBuilder jsonForMateStringBuilder = new StringBuilder();
            char preChar = '\0';
            // Quotes are not tracked, so brackets and commas inside string values get line breaks
            // like structural ones. Example: {"a":1,"b":[2]} becomes six lines: {, then one tab
            // and "a":1, then one tab and "b":[, then two tabs and 2, then one tab and ], then }.
            for (int index = 0; index < jsonData.length(); index++) {
                char c = jsonData.charAt(index);
                switch (c) {
                    case '{':
                    case '[':
                        jsonForMateStringBuilder.append(c).append('\n');
                        level++;
                        appendIndent(jsonForMateStringBuilder, level);
                        break;
                    case ',':
                        jsonForMateStringBuilder.append(c);
                        // A comma right after a backslash gets no line break and stays on the same
                        // line.
                        if (preChar != '\\') {
                            jsonForMateStringBuilder.append('\n');
                            appendIndent(jsonForMateStringBuilder, level);
                        }
                        break;
                    case '}':
                    case ']':
                        // The closer goes on its own line, indented one level less than the
                        // content before it.
                        jsonForMateStringBuilder.append('\n');
                        level--;
                        appendIndent(jsonForMateStringBuilder, level);
                        jsonForMateStringBuilder.append(c);
                        break;
                    default:
                        jsonForMateStringBuilder.append(c);
                        break;
                }
                preChar = c;
            }
            return jsonForMateStringBuilder.toString();
        }
        return "";

    }

    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public static String unescape(String text) {
        int pos = 0;
        char ch;
        StringBuffer buffer = new StringBuffer(text.length());
        while (pos < text.length()) {
            ch = text.charAt(pos++);
            if (ch == '\\') {
                switch (ch = text.charAt(pos++)) {
                    case 'u':// Unicode
                        int result = 0;
                        for (int i = 0; i < 4; i++) {
                            ch = text.charAt(pos++);
                            switch (ch) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    result = (result << 4) + (ch - '0');
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    result = (result << 4) + 10 + (ch - 'a');
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F':
                                    result = (result << 4) + 10 + (ch - 'A');
                                    break;
                                default:
                                    // One non-hex character among the four positions aborts the
                                    // whole call.
                                    throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                            }
                        }
                        buffer.append((char) result);
                        // continue skips the shared append below, which would otherwise also add
                        // the last hex digit.
                        continue;
                    case 't': {
                        ch = '\t';
                    }
                    break;
                    case 'r': {
                        ch = '\r';
                    }
                    break;
                    case 'n': {
                        ch = '\n';
                    }
                    break;
                    case 'f': {
                        ch = '\f';
                    }
                    break;
                }
                buffer.append(ch);
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
}
