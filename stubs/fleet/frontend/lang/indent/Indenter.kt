// Stand-in for the host editor's indenter.
package fleet.frontend.lang.indent

import andel.editor.TransientDocument
import andel.text.indentFragmentOfLine
import andel.text.textLineAtOffset
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode

class Indent(val indent: String)

fun getIndenter(document: TransientDocument): Indenter? = document.language.indenter

class Indenter {
  // The indent of the line that holds the offset: inside a bracket still open there, spaces up to
  // the column after that bracket; else the previous line's indent.
  fun indent(offset: Long, root: SyntaxNode, context: IndentingContext, mode: IndentingMode): Indent? {
    val view = context.document.text.view()
    val line = view.textLineAtOffset(offset.toInt())
    val open = ArrayDeque<SyntaxNode>()
    for (leaf in root.leafByOffset(0)?.sequenceRight().orEmpty().takeWhile { it.startOffset < line.range.start }) {
      when (leaf.text.toString()) {
        "(", "[", "{" -> open.addLast(leaf)
        ")", "]", "}" -> open.removeLastOrNull()
      }
    }
    val bracket = open.lastOrNull()
    return Indent(when {
      bracket != null -> " ".repeat((bracket.endOffset - view.textLineAtOffset(bracket.startOffset.toInt()).range.start).toInt())
      line.lineNumber == 0 -> ""
      else -> view.textLineAtOffset((line.range.start - 1).toInt()).indentFragmentOfLine()
    })
  }
}
