/*
 * Parses one method declaration, picks a protected source range, and passes every node either
 * outside that range (by default) or inside it (when reversedProtection is set) to a subclass's
 * change hook, then prints the edited method. Each subclass applies one source rewrite, such as
 * renaming variables, negating booleans, turning loops and switches into other forms, swapping
 * comparison operands, reordering statements, or inserting or wrapping statements. The two static
 * flags are shared by all subclasses and must be set before inspectSourceCode runs.
 */
import java.util.*;
import static com.github.javaparser.StaticJavaParser.*;
import com.github.javaparser.Range;
import com.github.javaparser.ast.*;
import com.github.javaparser.ast.body.*;
import com.github.javaparser.ast.expr.*;
import com.github.javaparser.ast.stmt.*;

public abstract class Common {
	public static boolean preserveClosestBlock;
	public static boolean reversedProtection;

	public void inspectSourceCode(String code) {
		MethodDeclaration method = parseMethodDeclaration(code);
		Range block = Range.range(2, 1, 3, 0);
		if (preserveClosestBlock)
			block = method.findFirst(Node.class, node -> node.getBegin().get().line == 2).get().findAncestor(BlockStmt.class).get().getRange().get();
		// The node list is collected before any change runs, so nodes that a rewrite inserts are
		// not visited in this pass.
		for (Node node : method.findAll(Node.class))
			if (block.contains(node.getRange().get()) == reversedProtection)
				change(node);
		System.out.println(method);
	}

	abstract void change(Node node);
}

class VariableRenaming extends Common {
	Map<String, String> names = new HashMap<>();

	void change(Node node) {
		if (node instanceof VariableDeclarator variable)
			change(variable, node.findRootNode().findAll(NameExpr.class, use -> use.getName().equals(variable.getName())));
	}

	void change(VariableDeclarator variable, List<NameExpr> uses) {
		// Each distinct original name is mapped once, to "var" plus the map size at that moment,
		// so the first name becomes var0, the next var1, and a repeated name reuses its mapping.
		String name = names.computeIfAbsent(variable.getNameAsString(), old -> "var" + names.size());
		variable.setName(name);
		uses.forEach(use -> use.setName(name));
	}
}

class BooleanExchange extends VariableRenaming {
	void change(VariableDeclarator variable, List<NameExpr> uses) {
		// Only boolean variables that are never assignment targets qualify, so that every use can
		// be negated consistently.
		if (variable.getTypeAsString().equals("boolean") && uses.stream().noneMatch(use -> use.getParentNode().get() instanceof AssignExpr assign && assign.getTarget() == use))
			variable.getInitializer().ifPresent(value -> {
				// Storing the negated initializer and reading each use as its negation keeps the
				// values the same: a flag initialised to true is stored as false and read as
				// !flag.
				variable.setInitializer("!(" + value + ")");
				uses.forEach(use -> use.replace(parseExpression("!" + use)));
			});
	}
}

class LoopExchange extends Common {
	void change(Node node) {
		if (node instanceof ForStmt loop) {
			BlockStmt body = new BlockStmt().addStatement(loop.getBody()), block = new BlockStmt();
			loop.getUpdate().forEach(body::addStatement);
			loop.getInitialization().forEach(block::addStatement);
			// A missing condition becomes true, so for(;;) turns into while (true); updates run
			// after the body on each pass.
			loop.replace(block.addStatement(new WhileStmt(loop.getCompare().orElse(new BooleanLiteralExpr(true)), body)));
		}
	}
}

class SwitchToIf extends Common {
	void change(Node node) {
		if (node instanceof SwitchStmt choice) {
			String text = "", condition = "";
			for (SwitchEntry entry : choice.getEntries()) {
				for (Expression label : entry.getLabels())
					condition += " || " + choice.getSelector() + " == " + label;
				if (entry.getStatements().isEmpty())
					continue;
				entry.getStatements().removeIf(Statement::isBreakStmt);
				// An entry with no labels, such as default, becomes a plain else; substring(4)
				// drops the leading " || ".
				text += " else " + (condition.isEmpty() ? "" : "if (" + condition.substring(4) + ") ") + new BlockStmt(entry.getStatements());
				condition = "";
			}
			// substring(6) removes the leading " else " before the first branch.
			choice.replace(parseStatement(text.substring(6)));
		}
	}
}

class ReorderCondition extends Common {
	void change(Node node) {
		if (node instanceof BinaryExpr binary && binary.getOperator().name().matches(".*(LESS|GREATER|EQUALS)"))
			binary.replace(parseExpression(binary.getRight() + binary.getOperator().asString().replace('<', '#').replace('>', '<').replace('#', '>') + binary.getLeft()));
	}
}

class PermuteStatement extends Common {
	void change(Node node) {
		if (node instanceof BlockStmt block)
			for (int i = 1; i < block.getStatements().size(); i++) {
				Statement first = block.getStatement(i - 1), second = block.getStatement(i);
				// Only a pair of expression statements that share no simple name is swapped, and
				// return stops after the first swap in each block.
				if (first.isExpressionStmt() && second.isExpressionStmt() && Collections.disjoint(first.findAll(SimpleName.class), second.findAll(SimpleName.class))) {
					second.remove();
					block.addStatement(i - 1, second);
					return;
				}
			}
	}
}

class UnusedStatement extends Common {
	int count;

	void change(Node node) {
		if (node instanceof BlockStmt block)
			block.addStatement(0, parseStatement(statement()));
	}

	String statement() {
		// The counter rises with each insertion, which keeps the declared names distinct: unused0,
		// unused1, and so on.
		return "int unused" + count++ + " = 0;";
	}
}

class LogStatement extends UnusedStatement {
	String statement() {
		return "System.out.println(\"log\");";
	}
}

class TryCatch extends Common {
	void change(Node node) {
		if (node instanceof ExpressionStmt statement && statement.getExpression().isMethodCallExpr())
			statement.replace(parseStatement("try { " + statement + " } catch (Exception ex) { throw ex; }"));
	}
}
