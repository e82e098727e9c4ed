/*
 * Adds an Enter typing assist for Python-like languages that splits the current statement at the
 * caret so the code stays valid. The handler looks at the syntax leaves around the caret. In
 * comments, decorators, match statements, across statement boundaries and next to brackets it
 * passes the key on to other handlers. Otherwise it chooses one of four actions: a plain newline
 * in triple-quoted strings, closing and reopening a string, wrapping an expression in parentheses,
 * or a backslash continuation. Each wrapping action inserts the newline and indent first, then
 * returns a SecondaryHandler whose edits use offsets captured before that first insertion.
 */
package fleet.plugins.pythonLikeUtilities.frontend

import andel.editor.Caret
import andel.editor.TransientDocument
import andel.editor.TransientEditor
import andel.editor.delete
import andel.editor.deleteAfterCaret
import andel.editor.insert
import andel.editor.insertBeforeCaret
import andel.text.TextLine
import andel.text.indentFragmentOfLine
import andel.text.textLineAtOffset

import fleet.ast.AST
import fleet.ast.CommentNodeAspect
import fleet.ast.NodeAspectMap
import fleet.ast.WhitespaceNodeAspect
import fleet.ast.getActualAST
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestorWithType
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.findFirstChild
import fleet.com.jetbrains.lang.syntax.findLastChild
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.leafRight
import fleet.com.jetbrains.lang.syntax.length
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.frontend.editor.editorconfig.IndentStyle
import fleet.frontend.editor.editorconfig.getFileAddress
import fleet.frontend.editor.editorconfig.getTypingSettings
import fleet.frontend.editor.typing.TypingAssistPropagationResult
import fleet.frontend.editor.typing.TypingAssistsBuilder
import fleet.frontend.lang.IndentingContext
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.aspects.getNodeAspectProvider
import fleet.frontend.lang.indent.getIndenter
import fleet.frontend.lang.typingAssist.plainTextEnterHandler
import fleet.lang.intellij.common.elementType

/**
 * Registers the handler under an id built from the language name, so each Python-like language
 * gets its own entry.
 */
fun TypingAssistsBuilder.pyLikeEnterInStatement(types: PyLikeLanguageElementTypes) {
  enter("${types.languageType.name}-in-statement") {
    selectionFilter = onlyCaret
    handler {
      val ast = getActualAST()
      val offset = currentCaret.offset
      val text = document.text
      // An offset outside the text cannot be mapped to a leaf, so such carets are left to other
      // handlers.
      if (offset < 0L || offset > text.charCount) return@handler continuePropagation

      val leaf = ast.root().leafByOffset(offset) ?: return@handler continuePropagation

      // nearest non-empty, non-whitespace nodes around the caret
      val elementBefore = leaf.sequenceLeft(true).firstOrNull { node ->
        node.length > 0L && (node.type as? WhitespaceNodeAspect ?: getNodeWhitespaceMap().get(node.type)) == null
      } ?: return@handler continuePropagation
      // A node counts as whitespace if its type is itself a WhitespaceNodeAspect or the language's
      // whitespace aspect map has an entry for it; zero-length nodes are also skipped on both
      // sides.
      val elementAfter = leaf.sequenceRight().firstOrNull { node ->
        node.length > 0L && (node.type as? WhitespaceNodeAspect ?: getNodeWhitespaceMap().get(node.type)) == null
      } ?: return@handler continuePropagation

      // Enter just before a comment is left to other handlers.
      if ((elementAfter.type as? CommentNodeAspect ?: getNodeCommentMap().get(elementAfter.type)) != null) {
        return@handler continuePropagation
      }

      // Inside a triple-quoted literal a newline is legal text, so a plain Enter is typed and no
      // other handler runs.
      if (isInTrippleQuote(elementAfter, types)) {
        plainTextEnterHandler()
        return@handler stopPropagation
      }

      if (isInString(leaf, types)) {
        return@handler wrapString(leaf, types)
      }

      if (isInFstringText(leaf, types)) {
        return@handler wrapFString(leaf, types)
      }

      // Statements are compared by identity; when the caret sits between two statements, or at
      // either end where one lookup gives null and the other does not, they differ and nothing is
      // wrapped.
      val statementBefore = elementBefore.findContainingStatement(types)
      val statementAfter = elementAfter.findContainingStatement(types)
      if (statementBefore != statementAfter || statementBefore?.type == types.matchStatement) return@handler continuePropagation

      if (isInUnwrapableStatement(elementBefore, leaf, elementAfter, currentCaret.offset, types)) return@handler continuePropagation

      // A caret at the end of a leaf that is followed by an opening bracket, as in foo|(x), is not
      // split here.
      if (leaf.endOffset == currentCaret.offset) {
        val node = leaf.leafRight()
        if (node?.type == types.leftBracket) {
          return@handler continuePropagation
        }
      }

      val inDecorator: Boolean = elementBefore.ancestors()
        .firstOrNull { node -> node.type == types.decoratorCall } != null

      if (inDecorator) return@handler continuePropagation

      // Import statements always get the backslash form, never parentheses.
      val importStatement = findImportStatement(leaf, types)
      if (importStatement != null) {
        return@handler slashTwoStepTyping(importStatement)
      }

      // Without an enclosing single-line statement there is nothing to continue, so the key passes
      // on.
      val statement = elementBefore.getSingleLineStatement(types) ?: return@handler continuePropagation

      // The parentheses are used only when the expression starts on the caret's line. If the line
      // starts at offset 100 and the expression at 96, indentSize is -3, and the code falls back
      // to the backslash.
      val expression = findExpressionForWrapWithParenth(leaf, statement, types)
      if (expression != null) {
        val currentLine = caretLine()
        val indentSize = expression.startOffset - currentLine.range.start + 1 // offset counts from zero
        if (indentSize > 0L) {
          return@handler wrapWithParsTwoStepTyping(expression)
        }
      }
      return@handler slashTwoStepTyping(statement)
    }
  }
}

/**
 * These sets are compared with token text, not element types.
 */
private val lBrackets = setOf("{", "[", "(")
private val rBrackets = setOf("}", "]", ")")

private fun TransientEditor.getNodeCommentMap(): NodeAspectMap<CommentNodeAspect> =
  document.getNodeAspectProvider().getAspectMap(CommentNodeAspect)

private fun TransientEditor.getNodeWhitespaceMap(): NodeAspectMap<WhitespaceNodeAspect> =
  document.getNodeAspectProvider().getAspectMap(WhitespaceNodeAspect)

// Breaks the line at the caret; the secondary step appends a line-continuation backslash instead.
private fun TransientEditor.slashTwoStepTyping(statement: SyntaxNode?): TypingAssistPropagationResult.SecondaryHandler {
  val text = document.text
  val currentLine = text.view().textLineAtOffset(currentCaret.offset.toInt())
  val currentLineIndent = currentLine.indentFragmentOfLine()
  val originOffset = currentCaret.offset
  val currentLineStart = currentLine.range.start.toInt()
  // The extra indent is added only when the caret is on the statement's first line; later
  // continuation lines already carry their indent.
  val needAdditionalIndent = statement == null || currentLine.lineNumber == text.view().textLineAtOffset(statement.startOffset.toInt()).lineNumber
  // The newline copies the current line's indent, then the whitespace now after the caret is
  // removed so the moved text starts right after that indent.
  insertBeforeCaret("\n" + currentLineIndent)
  trimStartOfLineAfterTheCaret(caretLine(), currentCaret)
  return TypingAssistPropagationResult.SecondaryHandler {
    // currentLineStart is still valid because every edit so far lies after it.
    val prevLine = document.text.view().textLineAtOffset(currentLineStart)
    // Trailing spaces removed from the first line lay just before originOffset, so the backslash
    // goes that many characters earlier. For "a +  " with the caret at 5, two spaces are trimmed
    // and " \" goes at 3.
    trimEndOfLine(prevLine).let { countOfChars ->
      insert(originOffset - countOfChars, " \\")
    }

    if (needAdditionalIndent) {
      insertBeforeCaret(getIndentString(document))
    }
  }
}

/**
 * regionStartOffset is the earlier of the expression start and the caret, so the "(" never lands
 * after the split point.
 */
private fun TransientEditor.wrapWithParsTwoStepTyping(expression: SyntaxNode): TypingAssistPropagationResult.SecondaryHandler {
  val regionStartOffset = minOf(expression.startOffset, currentCaret.offset)
  val regionEndOffset = expression.endOffset
  val line = caretLine()
  val currentLineIndent = line.indentFragmentOfLine().toString()
  val indentSize = regionStartOffset - line.range.start + 1 // offset counts from zero
  // The trim happens before the newline is inserted, so its count is exactly the number of
  // characters removed between the caret and the moved text.
  val trimRightSize = trimStartOfLineAfterTheCaret(caretLine(), currentCaret)
  insertBeforeCaret("\n" + currentLineIndent)

  return TypingAssistPropagationResult.SecondaryHandler {
    insert(regionStartOffset, "(")
    // The top-up aligns the new line one column past the "(". With an indent of 4 and the
    // expression at column 8, indentSize is 9 and the top-up is 5, so the text starts at column 9.
    val indent = getIndentString(document, (indentSize - currentLineIndent.length).toInt())
    insertBeforeCaret(indent)
    // The closing bracket's offset adds 2 for the "(" and the newline, adds the indentation now on
    // the new line (the copied indent plus the top-up, fewer characters than columns with tabs),
    // and subtracts the whitespace trimmed after the caret in the first step.
    insert(regionEndOffset + 2 + currentLineIndent.length + indent.length - trimRightSize, ")")
    // Trimming comes after both brackets are inserted, so the offsets computed above still refer
    // to unshifted text.
    trimEndOfLine(lineAtOffset(regionStartOffset.toInt()))
    trimStartOfLineAfterTheCaret(caretLine(), currentCaret)
  }
}

private fun SyntaxNode.isStatement(types: PyLikeLanguageElementTypes): Boolean = elementType in types.statements

private fun SyntaxNode.findParent(predicate: (SyntaxNode) -> Boolean): SyntaxNode? = ancestors(true).firstOrNull(predicate)

private fun TransientEditor.caretLine(): TextLine = document.text.view().textLineAtOffset(currentCaret.offset.toInt())

/**
 * Returns null when the caret is left of an assignment's "=". Otherwise it climbs from the leaf up
 * to the first statement. A binary expression yields its outermost binary-expression ancestor. An
 * "=", target, conditional or lambda stops the search with null.
 */
private fun findExpressionForWrapWithParenth(leaf: SyntaxNode, statement: SyntaxNode, types: PyLikeLanguageElementTypes): SyntaxNode? {
  if (statement.type == types.assignmentStatement &&
      statement.findFirstChild { it.type == types.eq }?.let { eq ->
        eq.startOffset > leaf.startOffset
      } == true) return null
  for (node in leaf.ancestors(false)) {
    when (node.type) {
      types.binaryExpression -> return node
        .ancestors(true)
        .filter { it.type == types.binaryExpression }
        .lastOrNull() ?: node
      types.eq -> return null
      types.targetExpression -> return null
      types.conditionalExpression -> return null
      types.lambdaExpression -> return null
    }
    if (node.isStatement(types)) break
  }
  // Otherwise it falls back to the statement's first wrapable child, unless that child is a single
  // item or is already bracketed, as calls, lists, tuples, dicts and comprehensions are.
  statement.findFirstChild { types.wrapableExpressionTypes.contains(it.elementType) }?.let { rightExpression ->
    when (rightExpression.elementType) {
      in types.singleItemExpression -> return null
      types.callExpression -> return null
      types.listLiteralExpression -> return null
      types.tupleExpression -> return null
      types.dictCompExpression -> return null
      types.dictionaryLiteralExpression -> return null
      types.listCompExpression -> return null
      else -> return rightExpression
    }
  }
  return null
}

/**
 * The opening quote keeps the prefix letters (f, r, b, u in any case); a text that does not open
 * with a quote after them gives null.
 */
private fun getQuoteType(element: SyntaxNode): Pair<String, String>? {
  // For rb'x' the prefix is "rb", so the pair is ("rb'", "'").
  val prefix = element.text.takeWhile { it.isLetter() }
  return when(element.text.getOrNull(prefix.length)) {
    '"' -> "$prefix\"" to "\""
    '\'' -> "$prefix'" to "'"
    else -> null
  }
}

/**
 *
 * @return true if cant be splitted
 * */
private fun isInUnwrapableStatement(
  elementBefore: SyntaxNode,
  element: SyntaxNode,
  elementAfter: SyntaxNode,
  caretPosition: Long,
  types: PyLikeLanguageElementTypes,
): Boolean {
  // The caret sits right after an opening bracket.
  if (lBrackets.contains(element.text.toString()) && caretPosition >= element.endOffset) return true
  // A call or subscript opening directly after an identifier, as in foo|(x), is not split.
  if (lBrackets.contains(elementAfter.text.toString()) && elementBefore.type == types.identifier) return true
  // The caret sits right before a closing bracket.
  if (rBrackets.contains(element.text.toString()) && caretPosition <= element.startOffset) return true

  // The leaf also counts as unwrapable when some unwrapable ancestor has its first opening bracket
  // before the leaf and its last closing bracket, if present, at or after the leaf's end; in
  // short, the leaf lies inside that ancestor's brackets.
  return element.ancestors(false)
    .any { ancestor ->
      if (!types.unwrapableNodes.contains(ancestor.elementType)) return@any false
      val leftBracket = ancestor.findFirstChild { lBrackets.contains(it.text.toString()) }
      val rightBracket = ancestor.findLastChild { rBrackets.contains(it.text.toString()) }
      leftBracket != null && leftBracket.startOffset < element.startOffset && if (rightBracket != null)
                                                                                 element.endOffset <= rightBracket.startOffset
                                                                               else true
    }
}

private suspend fun TransientEditor.wrapFString(element: SyntaxNode, types: PyLikeLanguageElementTypes): TypingAssistPropagationResult {
  // The f-string node is the leaf's parent, or its grandparent when the leaf is inside a fragment;
  // a caret on the start token is left alone.
  val fstringNode = if (element.type == types.fStringStart) {
    return TypingAssistPropagationResult.Continue
  }
  else if (element.parent()?.type == types.fStringNode) {
    element.parent() ?: return TypingAssistPropagationResult.Continue
  }
  else if (element.parent()?.type == types.fStringFragement) {
    element.parent()?.parent() ?: return TypingAssistPropagationResult.Continue
  }
  else {
    return TypingAssistPropagationResult.Continue
  }
  // Both halves are taken relative to the node start, so their lengths add up to the node's
  // length.
  val textBefore = fstringNode.text.subSequence(0, (currentCaret.offset - fstringNode.startOffset).toInt())
  val textAfter = fstringNode.text.subSequence((currentCaret.offset - fstringNode.startOffset).toInt(), (fstringNode.endOffset - fstringNode.startOffset).toInt())
  val lQuoteToIndent: String
  // A string already inside parentheses only needs its quotes closed and reopened on the new line.
  // Any other single-line string is wrapped in new parentheses. A string that already spans lines
  // gets a backslash and newline.
  if (!textBefore.contains("\n") && !textAfter.contains("\n")) {
    if (element.ancestorWithType(types.stringLiteralExpression)?.parent()?.type == types.parenthesizedExpression) {
      val (lQuote, rQuote) = getQuoteType(fstringNode)!!
      lQuoteToIndent = lQuote
      insertBeforeCaret(rQuote + "\n" + lQuote)
    }
    else {
      // An opening that is not a prefix and a quote throws.
      val (lQuote, rQuote) = getQuoteType(fstringNode)
        ?: throw Exception("Unexpected f-string node text: ${fstringNode.firstChild()?.text}")
      return wrapStringWithParsTwoStepTyping(lQuote, rQuote, fstringNode.startOffset, fstringNode.endOffset)
    }
  } else {
    insertBeforeCaret("\\"+"\n")
    return TypingAssistPropagationResult.Stop
  }
  // The syntax tree is read again after the insertion so the indenter sees the reopened string.
  // The indent goes before the reopened quote: with f" of length 2 and the caret at 50, it is
  // inserted at 48.
  val newAst = getActualAST()
  calcIndent(newAst, currentCaret.offset)?.let {
    insert(currentCaret.offset - lQuoteToIndent.length, it)
  }
  return TypingAssistPropagationResult.Stop
}

private fun isInTrippleQuote(elementAfter: SyntaxNode?, types: PyLikeLanguageElementTypes): Boolean {
  if (elementAfter?.type == types.tripleQuotedString) return true
  // A language without f-string tokens never reports a triple-quoted f-string.
  if (types.fStringTokens?.contains(elementAfter?.type as? IElementType) != true) return false
  val fStringNode = elementAfter?.findParent { elm -> elm.type == types.fStringNode }
  val fStringBegin = fStringNode?.firstChild()
  if (fStringBegin?.type != types.fStringStart) return false
  // A start token of a prefix plus three quotes, for example f""" or rf'''.
  if (fStringBegin?.text?.trimStart { it.isLetter() }?.length != 3) return false
  return true
}

private fun TransientEditor.findImportStatement(element: SyntaxNode, types: PyLikeLanguageElementTypes): SyntaxNode? {
  val importStatement = element.ancestors(false)
    .firstOrNull { it.type == types.importStatement } ?: return null
  // A caret strictly inside the leaf, such as in the middle of a name, is not treated as an import
  // split.
  if (element.startOffset < currentCaret.offset && currentCaret.offset < element.endOffset) return null
  return importStatement
}

private fun TransientEditor.isInString(element: SyntaxNode?, types: PyLikeLanguageElementTypes): Boolean {
  if(element == null) { return false}
  if (element.type != types.singleQuotedUnicode && element.type != types.singleQuotedString) return false
  // The bounds are exclusive, so a caret on the opening or closing quote does not count as inside
  // the string.
  if (currentCaret.offset <= element.startOffset || currentCaret.offset >= element.endOffset) return false
  return true
}

private suspend fun TransientEditor.wrapString(element: SyntaxNode, types: PyLikeLanguageElementTypes): TypingAssistPropagationResult {
  val textBefore = element.text.subSequence(0, (currentCaret.offset - element.startOffset).toInt())
  val textAfter = element.text.subSequence((currentCaret.offset - element.startOffset).toInt(), (element.endOffset - element.startOffset).toInt())
  val lQuoteToIndent: String
  if (!textBefore.contains("\n") && !textAfter.contains("\n")) {
    // The grandparent is checked because the literal's parent is the string expression that a
    // parenthesized expression would hold.
    lQuoteToIndent = if (element.parent()?.parent()?.type == types.parenthesizedExpression) {
      val (lQuote, rQuote) = getQuoteType(element)!!
      insertBeforeCaret(rQuote + "\n" + lQuote)
      lQuote
    }
    else {
      val (lQuote, rQuote) = getQuoteType(element)!!
      return wrapStringWithParsTwoStepTyping(lQuote, rQuote, element.startOffset, element.endOffset)
    }
  } else {
    insertBeforeCaret("\\"+"\n")
    return TypingAssistPropagationResult.Stop
  }
  val newAst = getActualAST()
  calcIndent(newAst, currentCaret.offset)
    ?.let { indent ->
      insert(currentCaret.offset - lQuoteToIndent.length, indent)
    }
  return TypingAssistPropagationResult.Stop
}

private fun TransientEditor.wrapStringWithParsTwoStepTyping(
  lQuote: String,
  rQuote: String,
  regionStartOffset: Long,
  regionEndOffset: Long
): TypingAssistPropagationResult.SecondaryHandler {
  // The first step only breaks the line with the copied indent. The second step wraps the whole
  // literal in parentheses and closes and reopens the quotes around the break.
  val line = caretLine()
  val currentLineIndent = line.indentFragmentOfLine().toString()
  val indentSize = regionStartOffset - line.range.start + 1 // offset counts from zero
  val originOffset = currentCaret.offset
  insertBeforeCaret("\n" + currentLineIndent)
  return TypingAssistPropagationResult.SecondaryHandler {
    insert(regionStartOffset, "(")
    val indent = getIndentString(document, (indentSize - currentLineIndent.length).toInt())
    insertBeforeCaret(indent + lQuote)
    // originOffset + 1 accounts for the "(" that was just inserted before it.
    insert(originOffset + 1, rQuote)
    // The closing bracket's offset adds 2 for "(" and the newline, both quote strings and the new
    // line's indentation (fewer characters than columns with tabs).
    insert(regionEndOffset + 2 + lQuote.length + rQuote.length + currentLineIndent.length + indent.length, ")")
  }
}

/**
 * With tabs, columns are filled with whole tabs and then spaces. For 9 columns and a tab width of
 * 4 this gives two tabs and one space.
 */
private fun getIndentString(document: TransientDocument, sizeInSpace: Int): String {
  return if(document.getTypingSettings().indentStyle(document.getFileAddress()) == IndentStyle.Tab) {
    val tabWidth = document.getTypingSettings().tabWidth(document.getFileAddress())
    val indentSizeOfTabs = sizeInSpace / tabWidth
    val indentSizeOfSpaces = sizeInSpace - (indentSizeOfTabs * tabWidth)
    "\t".repeat(indentSizeOfTabs) + " ".repeat(indentSizeOfSpaces)
  } else {
    " ".repeat(sizeInSpace)
  }
}

/**
 * Gives null when the document has no indenter or the indenter offers no indent at this offset.
 */
private fun TransientEditor.calcIndent(ast: AST<*>, offset: Long): String? = getIndenter(document)?.let { indenter ->
  indenter.indent(
    offset,
    ast.root(),
    IndentingContext.Factory.from(document),
    IndentingMode.ADJUST_ON_ENTER
  )?.indent
}

/**
 * Deletes the trailing whitespace at the end of the line and returns how many characters it
 * removed. On a blank line lastNonWhitespace is -1, so the whole line content is removed.
 */
private fun TransientEditor.trimEndOfLine(line: TextLine): Int {
  val substring = line.text(line.fromChar, line.toChar)
  val lastNonWhitespace = substring.indexOfLast { !it.isWhitespace() }
  val emptyCharPostfixCount = substring.length - lastNonWhitespace - 1
  return if(emptyCharPostfixCount > 0) {
    val endOffset = line.range.end
    delete(endOffset - emptyCharPostfixCount, endOffset)
    emptyCharPostfixCount
  } else 0
}

/**
 * Counts the whitespace between the caret and the end of the line, deletes it, and returns the
 * count; when the rest of the line is all whitespace, all of it goes.
 */
private fun TransientEditor.trimStartOfLineAfterTheCaret(line: TextLine, caret: Caret): Int {
  val substring = line.text(caret.offset, line.toChar)
  val firstNonWhitespace = substring.indexOfFirst { !it.isWhitespace() }
  val emptyCharPrefixCount = if(firstNonWhitespace == -1) substring.length else firstNonWhitespace

  if (emptyCharPrefixCount > 0) {
    deleteAfterCaret(emptyCharPrefixCount)
  }
  return emptyCharPrefixCount
}

private fun TransientEditor.lineAtOffset(offset: Int): TextLine = document.text.view().textLineAtOffset(offset)

/**
 * Checks this node first, then each parent in turn, and returns the first one of a single-line
 * statement type.
 */
private fun SyntaxNode.getSingleLineStatement(types: PyLikeLanguageElementTypes): SyntaxNode? {
  var current: SyntaxNode? = this
  while (current != null) {
    if (types.isSingleLineStatement(current.type as IElementType)) {
      return current
    }
    current = current.parent()
  }
  return null
}

/**
 * Finds the first ancestor that sits directly in a statement list or in the file, which is the
 * statement within its own block.
 */
private fun SyntaxNode.findContainingStatement(types: PyLikeLanguageElementTypes): SyntaxNode? {
  return ancestors(false)
    .firstOrNull {
      val parentType = it.parent()?.type
      parentType == types.statementList || parentType == types.fileType
    }
}

private fun TransientEditor.isInFstringText(element: SyntaxNode, types: PyLikeLanguageElementTypes): Boolean {
  // A fragment's start token counts only when the caret is at its start, and its end token only
  // when the caret is at its end. Other f-string tokens count with both ends inclusive.
  if (element.type == types.fStringFragementStart) return element.startOffset == currentCaret.offset
  if (element.type == types.fStringFragementEnd) return element.endOffset == currentCaret.offset
  if (types.fStringTokens?.contains(element.elementType) != true) return false
  if (currentCaret.offset < element.startOffset || currentCaret.offset > element.endOffset) return false
  return true
}

/**
 * One level of indentation: a single tab, or indentSize spaces.
 */
private fun getIndentString(document: TransientDocument): String =
  if (document.getTypingSettings().indentStyle(document.getFileAddress()) == IndentStyle.Tab) "\t"
  else " ".repeat(document.getTypingSettings().indentSize(document.getFileAddress()))
