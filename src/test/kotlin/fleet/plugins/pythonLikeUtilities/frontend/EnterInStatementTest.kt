/*
 * Checks the Python in-statement Enter assist through pressEnter: each case gives a source with a
 * <caret> mark and the expected text after every step of one Enter. Two expected texts mean a
 * plain line break went in first and was then rewritten, either by wrapping the split part in
 * parentheses or by ending the line with a backslash; a single text means only one edit was made.
 * One case writes a temporary .editorconfig so the indents come out as tabs, and the last case
 * checks the id the assist is registered under.
 */
package fleet.plugins.pythonLikeUtilities.frontend

import example.pressEnter
import fleet.frontend.editor.typing.TypingAssistsBuilder
import java.nio.file.Path
import kotlin.io.path.writeText
import kotlin.test.Test
import kotlin.test.assertEquals
import org.junit.jupiter.api.io.TempDir
import python.pythonElementTypes

class EnterInStatementTest {
  /**
   * Compares the whole list, so a wrong text, a missing step and an extra step all fail; the
   * source is the failure message. path defaults to null, so the indent settings fall back to 4
   * spaces.
   */
  private fun assertSteps(source: String, vararg steps: String, path: Path? = null) =
    assertEquals(steps.toList(), pressEnter(source, path), source)

  @Test
  fun plainString() {
    // The split string is closed and reopened with the same quote, and the pair is wrapped in
    // parentheses; the second line starts at the column after "x = (", which is 5 spaces.
    assertSteps("x = \"hello <caret>world\"", "x = \"hello \n<caret>world\"", "x = (\"hello \"\n     \"<caret>world\")")
    // The r prefix is repeated on the reopened half.
    assertSteps("x = r\"ab<caret>cd\"", "x = r\"ab\n<caret>cd\"", "x = (r\"ab\"\n     r\"<caret>cd\")")
  }

  @Test
  fun stringInParentheses() = assertSteps("x = (\"hello <caret>world\")", "x = (\"hello \"\n     \"<caret>world\")")

  @Test
  fun fString() {
    // The f prefix is repeated and the interpolation before the caret stays in the first half.
    assertSteps("x = f\"ab {y} <caret>cd\"", "x = f\"ab {y} \n<caret>cd\"", "x = (f\"ab {y} \"\n     f\"<caret>cd\")")
    assertSteps("x = rf\"ab<caret>cd\"", "x = rf\"ab\n<caret>cd\"", "x = (rf\"ab\"\n     rf\"<caret>cd\")")
  }

  @Test
  fun tripleQuotedString() {
    // Python allows triple-quoted strings to span lines, so only the plain line break is expected.
    assertSteps("x = \"\"\"ab<caret>c\"\"\"", "x = \"\"\"ab\n<caret>c\"\"\"")
    assertSteps("x = (rf\"\"\"ab<caret>c\"\"\")", "x = (rf\"\"\"ab\n<caret>c\"\"\")")
  }

  @Test
  fun importStatement() = assertSteps("from a import b, <caret>c", "from a import b, \n<caret>c", "from a import b, \\\n    <caret>c")

  @Test
  fun binaryExpression() = assertSteps("x = a <caret>+ b", "x = a \n<caret>+ b", "x = (a\n     <caret>+ b)")

  @Test
  fun otherSimpleStatement() =
    assertSteps("x = foo.bar(1).<caret>baz", "x = foo.bar(1).\n<caret>baz", "x = foo.bar(1). \\\n    <caret>baz")

  @Test
  fun leftToTheHost() {
    // Each case expects just the plain line break followed by the caret line's indent: inside call
    // brackets, before a comment, in a decorator, in a match header and between statements of a
    // block.
    assertSteps("foo(a, <caret>b)", "foo(a, \n<caret>b)")
    assertSteps("x = 1 <caret># note", "x = 1 \n<caret># note")
    assertSteps("@app.<caret>route(\"/\")\ndef f():\n  pass", "@app.\n<caret>route(\"/\")\ndef f():\n  pass")
    assertSteps("match <caret>x:\n  case 1:\n    pass", "match \n<caret>x:\n  case 1:\n    pass")
    assertSteps("if a:\n  x = 1\n  <caret>y = 2", "if a:\n  x = 1\n  \n  <caret>y = 2")
  }

  @Test
  fun tabSettings(@TempDir dir: Path) {
    // Only the key and value pairs count, so tab_width 4 and the default indent size of 4 make one
    // tab stand for 4 columns.
    dir.resolve(".editorconfig").writeText("[*]\nindent_style = tab\ntab_width = 4\n")
    val path = dir.resolve("a.py")
    // Column 5 inside the parenthesis becomes one tab plus one space.
    assertSteps("x = a <caret>+ b", "x = a \n<caret>+ b", "x = (a\n\t <caret>+ b)", path = path)
    // The 4-column backslash indent becomes a single tab.
    assertSteps("from a import b, <caret>c", "from a import b, \n<caret>c", "from a import b, \\\n\t<caret>c", path = path)
    assertSteps("x = \"hello <caret>world\"", "x = \"hello \n<caret>world\"", "x = (\"hello \"\n\t \"<caret>world\")", path = path)
  }

  @Test
  fun caretOnAssignmentTargetGivesBackslash() = assertSteps("a, b<caret>b = c + d", "a, b\n<caret>b = c + d", "a, b \\\n    <caret>b = c + d")

  @Test
  fun caretAtBracketsIsLeftToTheHost() {
    // With the caret right after an opening bracket or right before a closing one, only the plain
    // line break is expected.
    assertSteps("x = foo(<caret>a) + b", "x = foo(\n<caret>a) + b")
    assertSteps("x = foo(a<caret>) + b", "x = foo(a\n<caret>) + b")
  }

  @Test
  fun stringOverLinesGetsBackslash() = assertSteps("x = \"ab\\\n<caret>cd\"", "x = \"ab\\\n\\\n<caret>cd\"")

  @Test
  fun fStringInParenthesesIsReopened() {
    assertSteps("x = (f\"ab {y} <caret>cd\")", "x = (f\"ab {y} \"\n     f\"<caret>cd\")")
    // With the caret right before an interpolation, the interpolation moves whole into the
    // reopened half.
    assertSteps("x = (f\"ab<caret>{y}\")", "x = (f\"ab\"\n     f\"<caret>{y}\")")
  }

  @Test
  fun registeredUnderLanguageName() = assertEquals(
    listOf("python-in-statement"),
    TypingAssistsBuilder().apply { pyLikeEnterInStatement(pythonElementTypes) }.enterAssists.map { it.id },
  )
}
