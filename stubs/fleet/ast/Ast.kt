// Stand-in for the host editor's parsed tree and node aspects.
package fleet.ast

import andel.editor.TransientEditor
import fleet.com.jetbrains.lang.syntax.SyntaxNode

class AST<T>(private val root: SyntaxNode) {
  fun root(): SyntaxNode = root
}

// Parses the document's current text with its language.
suspend fun TransientEditor.getActualAST(): AST<SyntaxNode> = AST(document.language.parse(document.text.toString()))

interface NodeAspectKey<T>

interface CommentNodeAspect {
  companion object : NodeAspectKey<CommentNodeAspect>
}

interface WhitespaceNodeAspect {
  companion object : NodeAspectKey<WhitespaceNodeAspect>
}

class NodeAspectMap<T>(private val aspects: Map<Any, T>) {
  fun get(type: Any): T? = aspects[type]
}
