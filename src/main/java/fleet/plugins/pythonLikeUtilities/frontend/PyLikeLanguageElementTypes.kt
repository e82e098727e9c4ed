/*
 * Gathers, in one immutable value, the element types and token sets that describe one Python-like
 * language, so that code handed an instance can look up syntax kinds through its properties.
 * Nothing is computed here: each property is set by whoever builds the instance. Properties typed
 * nullable may be null, so readers must handle their absence. The one extension function only
 * tests membership in one of the stored token sets.
 */
package fleet.plugins.pythonLikeUtilities.frontend

import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.psi.tree.IElementType
import fleet.com.intellij.psi.tree.IFileElementType
import fleet.com.intellij.psi.tree.TokenSet

/**
 * As a data class, equality, hashing and copy are generated from every constructor property, so
 * two instances are equal only when all their element types and token sets are equal. copy can
 * produce a variant that changes a single entry.
 */
data class PyLikeLanguageElementTypes(
  val languageType: LanguageId,
  val leftParenthesis: IElementType,
  val rightParenthesis: IElementType,
  val leftBrace: IElementType,
  val rightBrace: IElementType,
  val leftBracket: IElementType,
  val rightBracket: IElementType,
  val singleQuotedString: IElementType,
  val tripleQuotedString: IElementType,
  val singleQuotedUnicode: IElementType?,
  val fStringNode: IElementType?,
  val fStringFragement: IElementType?,
  val fStringFragementStart: IElementType?,
  val fStringFragementEnd: IElementType?,
  val fStringStart: IElementType?,
  val stringLiteralExpression: IElementType,
  val functionDeclarationType: IElementType,
  val classDeclarationType: IElementType?,
  val defKeyword: IElementType,
  val indentToken: IElementType,
  val dedentToken: IElementType,
  val space: IElementType,
  val endOfLineComment: IElementType,
  val statementBreak: IElementType,
  val colon: IElementType,
  val matchStatement: IElementType?,
  val importStatement: IElementType?,
  val decoratorCall: IElementType?,
  val expressionStatement: IElementType,
  val assignmentStatement: IElementType,
  val lineBreak: IElementType,
  val patternArgumentList: IElementType?,
  val groupPattern: IElementType?,
  val namedParameter: IElementType,
  val parameterList: IElementType,
  val sliceItem: IElementType,
  val statementList: IElementType,
  val decoratorList: IElementType?,
  val identifier: IElementType,
  val argumentList: IElementType,
  val referenceExpression: IElementType,
  val parenthesizedExpression: IElementType,
  val binaryExpression: IElementType?,
  val targetExpression: IElementType?,
  val eq: IElementType?,
  val conditionalExpression: IElementType?,
  val callExpression: IElementType?,
  val listLiteralExpression: IElementType?,
  val tupleExpression: IElementType?,
  val dictionaryLiteralExpression: IElementType?,
  val dictCompExpression: IElementType?,
  val listCompExpression: IElementType?,
  val lambdaExpression: IElementType?,
  val fStringTokens: TokenSet?,
  val unwrapableNodes: TokenSet,
  val needDeindent: TokenSet,
  val isSpaceTokens: TokenSet,
  val singleLineStatements: TokenSet,
  val statements: TokenSet,
  val fileType: IFileElementType?,
  val wrapableExpressionTypes: TokenSet,
  val singleItemExpression: TokenSet
)

/**
 * The "in" operator calls the token set's contains, so this returns true only for a type
 * registered in singleLineStatements and false for any other type.
 */
fun PyLikeLanguageElementTypes.isSingleLineStatement(type: IElementType): Boolean = type in singleLineStatements
