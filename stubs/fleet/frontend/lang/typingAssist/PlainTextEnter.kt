// Stand-in for the host editor's plain Enter.
package fleet.frontend.lang.typingAssist

import andel.editor.TransientEditor
import andel.editor.insertBeforeCaret
import andel.text.indentFragmentOfLine
import andel.text.textLineAtOffset

// Inserts a line break and the caret line's indent before the caret.
fun TransientEditor.plainTextEnterHandler() =
  insertBeforeCaret("\n" + document.text.view().textLineAtOffset(currentCaret.offset.toInt()).indentFragmentOfLine())
