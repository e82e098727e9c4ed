// Stand-in for the host editor's language support: what a language gives the host, and the
// indenting context.
package fleet.frontend.lang

import andel.editor.TransientDocument
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.aspects.NodeAspectProvider
import fleet.frontend.lang.indent.Indenter

interface Language {
  fun parse(text: String): SyntaxNode
  val aspects: NodeAspectProvider
  val indenter: Indenter?
}

enum class IndentingMode { ADJUST_ON_ENTER }

class IndentingContext(val document: TransientDocument) {
  companion object Factory {
    fun from(document: TransientDocument): IndentingContext = IndentingContext(document)
  }
}
