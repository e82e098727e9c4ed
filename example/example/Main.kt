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

fun main(args: Array<String>) {
  val path = Path.of(args.single()).toAbsolutePath()
  val source = path.toFile().readText()
  val caret = source.indexOf("<caret>").also { require(it >= 0) { "$path holds no <caret> mark" } }
  val document = TransientDocument(Text(source.replaceFirst("<caret>", "")), PythonLanguage, path)
  val editor = TransientEditor(document, Caret(caret.toLong()))
  val builder = TypingAssistsBuilder().apply { pyLikeEnterInStatement(pythonElementTypes) }
  var step = 0
  builder.typeEnter(editor) {
    val text = document.text.toString()
    val offset = editor.currentCaret.offset.toInt()
    println("--- step ${++step}")
    println(text.substring(0, offset) + "<caret>" + text.substring(offset))
  }
}
