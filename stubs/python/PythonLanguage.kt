// Stand-in for the host editor's Python support: parses with tree-sitter's Python grammar and
// turns its tree into the host's syntax nodes.
package python

import fleet.ast.CommentNodeAspect
import fleet.ast.NodeAspectMap
import fleet.ast.WhitespaceNodeAspect
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.lang.Language
import fleet.frontend.lang.aspects.NodeAspectProvider
import fleet.frontend.lang.indent.Indenter
import org.treesitter.TSNode
import org.treesitter.TSParser
import org.treesitter.TreeSitterPython

object PythonLanguage : Language {
  private val parser = TSParser().apply { setLanguage(TreeSitterPython()) }
  private object Comment : CommentNodeAspect
  private object Whitespace : WhitespaceNodeAspect

  override val aspects = NodeAspectProvider(mapOf(
    CommentNodeAspect to NodeAspectMap(mapOf(type("comment") to Comment)),
    WhitespaceNodeAspect to NodeAspectMap(mapOf(type("space") to Whitespace, type("line_break") to Whitespace)),
  ))
  override val indenter = Indenter()

  override fun parse(text: String): SyntaxNode =
    PythonTree(text).convert(parser.parseString(null, text).rootNode, fileType, 0, text.length)
}

internal val fileType = IFileElementType("module")
private val typesByName = HashMap<String, IElementType>()

// The element type of a tree-sitter kind, or of a name given to one of the shapes below.
internal fun type(name: String): IElementType = typesByName.getOrPut(name) { IElementType(name) }

// Kinds that share a type under another kind's name.
private val kindTable = mapOf(
  "import_from_statement" to "import_statement",
  "future_import_statement" to "import_statement",
  "boolean_operator" to "binary_operator",
  "comparison_operator" to "binary_operator",
)

private class PythonTree(private val text: String) {
  private val charOffsets = IntArray(text.toByteArray().size + 1).also { offsets ->
    var byte = 0
    text.forEachIndexed { i, c -> repeat(if (c.code < 0x80) 1 else if (c.code < 0x800 || c.isSurrogate()) 2 else 3) { offsets[byte++] = i } }
    offsets[byte] = text.length
  }

  private val TSNode.start get() = charOffsets[startByte]
  private val TSNode.end get() = charOffsets[endByte]
  private val TSNode.children get() = (0 until childCount).map { getChild(it) }
  private val TSNode.source get() = text.substring(start, end)

  fun convert(node: TSNode, type: IElementType, start: Int, end: Int, children: List<SyntaxNode> = node.children.map(::convert)) =
    SyntaxNode(type, start.toLong(), end.toLong(), text, if (children.isEmpty()) children else withWhitespace(start, end, children))

  private fun convert(node: TSNode): SyntaxNode {
    val children = node.children
    val only = children.singleOrNull()
    return when {
      node.type == "expression_statement" && only?.type in setOf("assignment", "augmented_assignment") ->
        convert(node, type("assignment_statement"), node.start, node.end, only!!.children.mapIndexed { i, child ->
          if (i == 0 && child.type == "identifier") convert(child, type("target"), child.start, child.end, listOf(convert(child)))
          else convert(child)
        })
      node.type == "string" && children.first().source.contains('f', ignoreCase = true) ->
        convert(node, type("string"), node.start, node.end, listOf(convert(node, type("f_string"), node.start, node.end, children.map(::fStringPart))))
      node.type == "string" -> convert(node, type("string"), node.start, node.end, listOf(
        leaf(if (children.first().source.endsWith("\"\"\"") || children.first().source.endsWith("'''")) "triple_quoted_string" else "single_quoted_string", node)))
      else -> convert(node, type(kindTable[node.type] ?: node.type), node.start, node.end)
    }
  }

  private fun fStringPart(node: TSNode): SyntaxNode = when (node.type) {
    "interpolation" -> convert(node, type("interpolation"), node.start, node.end, node.children.mapIndexed { i, child ->
      when {
        i == 0 -> leaf("interpolation_start", child)
        i == node.childCount - 1 && child.type == "}" -> leaf("interpolation_end", child)
        else -> convert(child)
      }
    })
    "string_start", "string_end" -> leaf(node.type, node)
    else -> leaf("string_content", node)
  }

  private fun leaf(name: String, node: TSNode) = SyntaxNode(type(name), node.start.toLong(), node.end.toLong(), text)

  // The text between children becomes whitespace leaves, so that a node covers its whole range.
  private fun withWhitespace(start: Int, end: Int, children: List<SyntaxNode>): List<SyntaxNode> {
    var offset = start.toLong()
    return (children + null).flatMap { child ->
      val gapEnd = child?.startOffset ?: end.toLong()
      val gap = if (gapEnd > offset) listOf(SyntaxNode(type(if ('\n' in text.substring(offset.toInt(), gapEnd.toInt())) "line_break" else "space"), offset, gapEnd, text)) else emptyList()
      offset = child?.endOffset ?: offset
      gap + listOfNotNull(child)
    }
  }
}
