// Stand-in for the host editor's Python support: the element types the plug-in reads for Python.
package python

import fleet.api.workspace.document.LanguageId
import fleet.com.intellij.psi.tree.TokenSet
import fleet.plugins.pythonLikeUtilities.frontend.PyLikeLanguageElementTypes

private fun types(vararg names: String) = TokenSet(*names.map(::type).toTypedArray())

private val simpleStatements = arrayOf(
  "expression_statement", "assignment_statement", "import_statement", "return_statement", "delete_statement",
  "raise_statement", "assert_statement", "pass_statement", "break_statement", "continue_statement",
  "global_statement", "nonlocal_statement",
)

private val singleItems = arrayOf(
  "identifier", "attribute", "subscript", "string", "integer", "float", "true", "false", "none", "ellipsis",
)

val pythonElementTypes = PyLikeLanguageElementTypes(
  languageType = LanguageId("python"),
  leftParenthesis = type("("),
  rightParenthesis = type(")"),
  leftBrace = type("{"),
  rightBrace = type("}"),
  leftBracket = type("["),
  rightBracket = type("]"),
  singleQuotedString = type("single_quoted_string"),
  tripleQuotedString = type("triple_quoted_string"),
  singleQuotedUnicode = null,
  fStringNode = type("f_string"),
  fStringFragement = type("interpolation"),
  fStringFragementStart = type("interpolation_start"),
  fStringFragementEnd = type("interpolation_end"),
  fStringStart = type("string_start"),
  stringLiteralExpression = type("string"),
  functionDeclarationType = type("function_definition"),
  classDeclarationType = type("class_definition"),
  defKeyword = type("def"),
  indentToken = type("indent"),
  dedentToken = type("dedent"),
  space = type("space"),
  endOfLineComment = type("comment"),
  statementBreak = type("newline"),
  colon = type(":"),
  matchStatement = type("match_statement"),
  importStatement = type("import_statement"),
  decoratorCall = type("decorator"),
  expressionStatement = type("expression_statement"),
  assignmentStatement = type("assignment_statement"),
  lineBreak = type("line_break"),
  patternArgumentList = null,
  groupPattern = null,
  namedParameter = type("keyword_argument"),
  parameterList = type("parameters"),
  sliceItem = type("slice"),
  statementList = type("block"),
  decoratorList = null,
  identifier = type("identifier"),
  argumentList = type("argument_list"),
  referenceExpression = type("attribute"),
  parenthesizedExpression = type("parenthesized_expression"),
  binaryExpression = type("binary_operator"),
  targetExpression = type("target"),
  eq = type("="),
  conditionalExpression = type("conditional_expression"),
  callExpression = type("call"),
  listLiteralExpression = type("list"),
  tupleExpression = type("tuple"),
  dictionaryLiteralExpression = type("dictionary"),
  dictCompExpression = type("dictionary_comprehension"),
  listCompExpression = type("list_comprehension"),
  lambdaExpression = type("lambda"),
  fStringTokens = types("string_start", "string_content", "string_end", "interpolation_start", "interpolation_end"),
  unwrapableNodes = types(
    "argument_list", "parameters", "list", "tuple", "dictionary", "set", "list_comprehension",
    "dictionary_comprehension", "set_comprehension", "generator_expression", "parenthesized_expression", "subscript",
  ),
  needDeindent = types("return_statement", "raise_statement", "pass_statement", "break_statement", "continue_statement"),
  isSpaceTokens = types("space", "line_break"),
  singleLineStatements = types(*simpleStatements),
  statements = types(
    *simpleStatements, "if_statement", "for_statement", "while_statement", "try_statement", "with_statement",
    "function_definition", "class_definition", "decorated_definition", "match_statement", "type_alias_statement",
  ),
  fileType = fileType,
  wrapableExpressionTypes = types(
    *singleItems, "binary_operator", "unary_operator", "not_operator", "call", "list", "tuple", "dictionary", "set",
    "list_comprehension", "dictionary_comprehension", "set_comprehension", "generator_expression",
    "parenthesized_expression", "concatenated_string", "lambda", "conditional_expression", "await", "named_expression",
  ),
  singleItemExpression = types(*singleItems),
)
