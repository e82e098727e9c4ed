// The start: does the host's part for one Python file holding a <caret> mark. It opens the file as
// a Python document, registers the Enter handler, presses Enter and prints the text after each step.
package example

import andel.editor.Caret
import andel.editor.TransientDocument
import andel.editor.TransientEditor
import andel.text.Text
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.editor.typing.typeEnter
import fleet.plugins.pythonLikeUtilities.frontend.pyLikeEnterInStatement
import java.nio.file.Path
import python.PythonLanguage
import python.pythonElementTypes

/**
 * Takes exactly one argument, the file's path; single() throws when there are none or several.
 * Each printed block is numbered from 1, one per Enter step.
 */
fun main(args: Array<String>) {
  val path = Path.of(args.single()).toAbsolutePath()
  pressEnter(path.toFile().readText(), path).forEachIndexed { step, text -> println("--- step ${step + 1}\n$text") }
}

// Presses Enter at the <caret> mark of a Python text; returns the text after each step, marked.
fun pressEnter(source: String, path: Path?): List<String> {
  // The offset is taken before the mark is removed, so it is where the caret sits in the text
  // without the mark; only the first mark counts, matching replaceFirst below.
  val caret = source.indexOf("<caret>").also { require(it >= 0) { "no <caret> mark" } }
  val document = TransientDocument(Text(source.replaceFirst("<caret>", "")), PythonLanguage, path)
  val editor = TransientEditor(document, Caret(caret.toLong()))
  val steps = mutableListOf<String>()
  // The builder holds only the Python in-statement assist; the callback snapshots the text after
  // each step of one Enter, so an assist that adds a second step yields two entries.
  TypingAssistsBuilder().apply { pyLikeEnterInStatement(pythonElementTypes) }.typeEnter(editor) {
    // Puts the mark back at the caret's offset at that moment, so each entry shows where the caret
    // moved.
    steps += document.text.toString().let { it.substring(0, editor.currentCaret.offset.toInt()) + "<caret>" + it.substring(editor.currentCaret.offset.toInt()) }
  }
  return steps
}
