// Stand-in for the host editor's syntax tree: a node's children cover its whole range in order,
// whitespace, line breaks and comments included.
package fleet.com.jetbrains.lang.syntax

class SyntaxNode(
  val type: Any,
  val startOffset: Long,
  val endOffset: Long,
  private val source: String,
  val children: List<SyntaxNode> = emptyList(),
) {
  private var parent: SyntaxNode? = null

  init {
    children.forEach { it.parent = this }
  }

  val text: CharSequence get() = source.subSequence(startOffset.toInt(), endOffset.toInt())

  fun parent(): SyntaxNode? = parent

  fun firstChild(): SyntaxNode? = children.firstOrNull()
}

val SyntaxNode.length: Long get() = endOffset - startOffset

fun SyntaxNode.findFirstChild(predicate: (SyntaxNode) -> Boolean): SyntaxNode? = children.firstOrNull(predicate)

fun SyntaxNode.findLastChild(predicate: (SyntaxNode) -> Boolean): SyntaxNode? = children.lastOrNull(predicate)

fun SyntaxNode.ancestors(strict: Boolean = false): Sequence<SyntaxNode> =
  generateSequence(if (strict) parent() else this) { it.parent() }

fun SyntaxNode.ancestorWithType(type: Any?): SyntaxNode? = ancestors().firstOrNull { it.type == type }

// The non-empty leaf with start <= offset < end; the last leaf at the end of the text.
fun SyntaxNode.leafByOffset(offset: Long): SyntaxNode? {
  if (children.isEmpty()) return takeIf { length > 0 }
  val child = children.firstOrNull { it.length > 0 && offset < it.endOffset }
              ?: children.lastOrNull { it.length > 0 }
              ?: return null
  return child.leafByOffset(offset)
}

fun SyntaxNode.leafRight(): SyntaxNode? = leafBeside(1)

fun SyntaxNode.sequenceLeft(strict: Boolean = false): Sequence<SyntaxNode> =
  generateSequence(if (strict) leafBeside(-1) else this) { it.leafBeside(-1) }

fun SyntaxNode.sequenceRight(strict: Boolean = false): Sequence<SyntaxNode> =
  generateSequence(if (strict) leafRight() else this) { it.leafRight() }

// The next leaf in text order, going right for step 1 and left for step -1.
private fun SyntaxNode.leafBeside(step: Int): SyntaxNode? {
  val parent = parent() ?: return null
  val sibling = parent.children.getOrNull(parent.children.indexOf(this) + step) ?: return parent.leafBeside(step)
  return generateSequence(sibling) { if (step > 0) it.children.firstOrNull() else it.children.lastOrNull() }.last()
}
