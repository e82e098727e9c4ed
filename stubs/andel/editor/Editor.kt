// Stand-in for the host editor's document, editor and caret, with the edits that move the caret.
package andel.editor

import andel.text.Text
import fleet.frontend.lang.Language
import java.nio.file.Path

class Caret(val offset: Long)

class TransientDocument(var text: Text, val language: Language, val path: Path? = null)

interface TransientEditor {
  val document: TransientDocument
  var currentCaret: Caret
}

fun TransientEditor(document: TransientDocument, caret: Caret): TransientEditor = object : TransientEditor {
  override val document = document
  override var currentCaret = caret
}

// An insert at or before the caret moves it right by the inserted length.
fun TransientEditor.insert(offset: Long, text: String) {
  val chars = document.text.toString()
  document.text = Text(chars.substring(0, offset.toInt()) + text + chars.substring(offset.toInt()))
  if (offset <= currentCaret.offset) currentCaret = Caret(currentCaret.offset + text.length)
}

// A delete before the caret moves it left; a caret inside the deleted range goes to its start.
fun TransientEditor.delete(from: Long, to: Long) {
  val chars = document.text.toString()
  document.text = Text(chars.substring(0, from.toInt()) + chars.substring(to.toInt()))
  if (from < currentCaret.offset) currentCaret = Caret(currentCaret.offset - (minOf(to, currentCaret.offset) - from))
}

fun TransientEditor.insertBeforeCaret(text: String) = insert(currentCaret.offset, text)

fun TransientEditor.deleteAfterCaret(count: Int) = delete(currentCaret.offset, currentCaret.offset + count)
