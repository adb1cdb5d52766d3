// Stand-in for the SmileCore library plugin (conditions, the parser behind PlaceholderExpression).
package com.mibeto.smilecore.conditions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Parses expressions over numbers, "quoted strings" and %placeholders% with (lowest binding first)
 * | then &amp; then = != then &lt; &gt; &lt;= &gt;= then + - then * / % then unary minus, and
 * parentheses. Values are numbers (Double) or texts (String); a text that reads as a number counts
 * as one. Comparisons and &amp; | give 1 or 0; a value is true when it is a number other than 0.
 * Texts compare with texts (by character order), numbers with numbers; arithmetic on a text, or
 * ordering a text against a number, is an error.
 */
final class ExpressionParser {

  private static final List<String> OPERATORS =
      List.of("<=", ">=", "!=", "==", "&&", "||", "<", ">", "=", "+", "-", "*", "/", "%", "&", "|", "(", ")");

  private final List<String> tokens;
  private int position;

  private ExpressionParser(List<String> tokens) {
    this.tokens = tokens;
  }

  /**
   * A parsed expression; view turns a placeholder (with its % signs) into the text to show.
   */
  interface Node {

    Object evaluate(UnaryOperator<String> resolver);

    String show(UnaryOperator<String> view);

  }

  /**
   * Never fails: a text that does not parse gives a node that shows the error and cannot be
   * evaluated.
   */
  static Node parse(String text) {
    try {
      ExpressionParser parser = new ExpressionParser(tokenize(text));
      Node node = parser.or();
      if (parser.position < parser.tokens.size()) {
        throw new IllegalArgumentException("Unexpected '" + parser.tokens.get(parser.position) + "'");
      }
      return node;
    } catch (IllegalArgumentException e) {
      String message = "Invalid expression: " + e.getMessage();
      return new Node() {
        @Override
        public Object evaluate(UnaryOperator<String> resolver) {
          throw new IllegalArgumentException(message);
        }

        @Override
        public String show(UnaryOperator<String> view) {
          return message;
        }
      };
    }
  }

  static double toNumber(Object value) {
    if (value instanceof Double number) {
      return number;
    }
    Double number = asNumber((String) value);
    if (number == null) {
      throw new IllegalArgumentException("Not a number: " + value);
    }
    return number;
  }

  static boolean isTrue(double value) {
    return value != 0 && !Double.isNaN(value);
  }

  private static Double asNumber(Object value) {
    if (value instanceof Double number) {
      return number;
    }
    try {
      return Double.parseDouble(((String) value).trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static List<String> tokenize(String text) {
    if (text == null) {
      throw new IllegalArgumentException("No expression");
    }
    List<String> tokens = new ArrayList<>();
    int i = 0;
    while (i < text.length()) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (Character.isDigit(c) || c == '.') {
        int start = i;
        while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
          i++;
        }
        tokens.add(text.substring(start, i));
      } else if (c == '"') {
        int end = text.indexOf('"', i + 1);
        if (end < 0) {
          throw new IllegalArgumentException("Unclosed quote");
        }
        tokens.add(text.substring(i, end + 1));
        i = end + 1;
      } else if (c == '%' && placeholderEnd(text, i) > 0) {
        int end = placeholderEnd(text, i);
        tokens.add(text.substring(i, end + 1));
        i = end + 1;
      } else {
        int at = i;
        String operator = OPERATORS.stream().filter(op -> text.startsWith(op, at)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unexpected '" + c + "'"));
        tokens.add(operator);
        i += operator.length();
      }
    }
    return tokens;
  }

  /**
   * The index of the closing % when a placeholder (%name%, name starting with a letter) starts
   * here, else -1; a lone % is the remainder operator.
   */
  private static int placeholderEnd(String text, int start) {
    int end = text.indexOf('%', start + 1);
    if (end < 0 || end == start + 1 || !Character.isLetter(text.charAt(start + 1))) {
      return -1;
    }
    for (int i = start + 1; i < end; i++) {
      char c = text.charAt(i);
      if (!Character.isLetterOrDigit(c) && "_-.:".indexOf(c) < 0) {
        return -1;
      }
    }
    return end;
  }

  private String peek() {
    return this.position < this.tokens.size() ? this.tokens.get(this.position) : null;
  }

  private String accept(String... operators) {
    String token = this.peek();
    for (String operator : operators) {
      if (operator.equals(token)) {
        this.position++;
        return operator;
      }
    }
    return null;
  }

  private Node or() {
    Node node = this.and();
    while (this.accept("|", "||") != null) {
      node = new Binary("|", node, this.and());
    }
    return node;
  }

  private Node and() {
    Node node = this.equality();
    while (this.accept("&", "&&") != null) {
      node = new Binary("&", node, this.equality());
    }
    return node;
  }

  private Node equality() {
    Node node = this.relation();
    for (String op; (op = this.accept("=", "==", "!=")) != null; ) {
      node = new Binary(op.equals("==") ? "=" : op, node, this.relation());
    }
    return node;
  }

  private Node relation() {
    Node node = this.sum();
    for (String op; (op = this.accept("<", ">", "<=", ">=")) != null; ) {
      node = new Binary(op, node, this.sum());
    }
    return node;
  }

  private Node sum() {
    Node node = this.product();
    for (String op; (op = this.accept("+", "-")) != null; ) {
      node = new Binary(op, node, this.product());
    }
    return node;
  }

  private Node product() {
    Node node = this.unary();
    for (String op; (op = this.accept("*", "/", "%")) != null; ) {
      node = new Binary(op, node, this.unary());
    }
    return node;
  }

  private Node unary() {
    if (this.accept("-") != null) {
      return new Negation(this.unary());
    }
    return this.primary();
  }

  private Node primary() {
    String token = this.peek();
    if (token == null) {
      throw new IllegalArgumentException("Unexpected end");
    }
    this.position++;
    if (token.equals("(")) {
      Node node = this.or();
      if (this.accept(")") == null) {
        throw new IllegalArgumentException("Missing ')'");
      }
      return node;
    }
    if (token.startsWith("\"")) {
      return new Literal(token.substring(1, token.length() - 1));
    }
    if (token.startsWith("%")) {
      return new Placeholder(token);
    }
    if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.') {
      Double number = asNumber(token);
      if (number == null) {
        throw new IllegalArgumentException("Bad number '" + token + "'");
      }
      return new Literal(number);
    }
    throw new IllegalArgumentException("Unexpected '" + token + "'");
  }

  private record Literal(Object value) implements Node {

    @Override
    public Object evaluate(UnaryOperator<String> resolver) {
      return this.value;
    }

    @Override
    public String show(UnaryOperator<String> view) {
      if (this.value instanceof Double number) {
        return number == Math.rint(number) && !number.isInfinite() ? String.valueOf(number.longValue()) : number.toString();
      }
      return "\"" + this.value + "\"";
    }

  }

  private record Placeholder(String text) implements Node {

    @Override
    public Object evaluate(UnaryOperator<String> resolver) {
      return resolver.apply(this.text);
    }

    @Override
    public String show(UnaryOperator<String> view) {
      return view.apply(this.text);
    }

  }

  private record Negation(Node operand) implements Node {

    @Override
    public Object evaluate(UnaryOperator<String> resolver) {
      return -toNumber(this.operand.evaluate(resolver));
    }

    @Override
    public String show(UnaryOperator<String> view) {
      return "-" + this.operand.show(view);
    }

  }

  private record Binary(String operator, Node left, Node right) implements Node {

    @Override
    public Object evaluate(UnaryOperator<String> resolver) {
      Object a = this.left.evaluate(resolver);
      switch (this.operator) {
        case "&":
          return isTrue(toNumber(a)) && isTrue(toNumber(this.right.evaluate(resolver))) ? 1D : 0D;
        case "|":
          return isTrue(toNumber(a)) || isTrue(toNumber(this.right.evaluate(resolver))) ? 1D : 0D;
        default:
          break;
      }
      Object b = this.right.evaluate(resolver);
      switch (this.operator) {
        case "+":
          return toNumber(a) + toNumber(b);
        case "-":
          return toNumber(a) - toNumber(b);
        case "*":
          return toNumber(a) * toNumber(b);
        case "/":
          return toNumber(a) / toNumber(b);
        case "%":
          return toNumber(a) % toNumber(b);
        default:
          break;
      }
      Double x = asNumber(a);
      Double y = asNumber(b);
      if ((x == null) != (y == null)) {
        // A text and a number: never equal, and without an order.
        return switch (this.operator) {
          case "=" -> 0D;
          case "!=" -> 1D;
          default -> throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
        };
      }
      int comparison = x != null ? (x < y ? -1 : x > y ? 1 : 0) : a.toString().compareTo(b.toString());
      boolean result = switch (this.operator) {
        case "=" -> comparison == 0;
        case "!=" -> comparison != 0;
        case "<" -> comparison < 0;
        case ">" -> comparison > 0;
        case "<=" -> comparison <= 0;
        default -> comparison >= 0;
      };
      return result ? 1D : 0D;
    }

    @Override
    public String show(UnaryOperator<String> view) {
      return "(" + this.left.show(view) + " " + this.operator + " " + this.right.show(view) + ")";
    }

  }

}
