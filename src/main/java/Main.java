public class Main {

	public static void main(String[] args) {
		// Seven arguments are required. Any boolean text other than "true" in any case parses as
		// false.
		String methodBody = args[0];      // method body
		String rule = args[1];            // which transformation rule
		boolean preserveCode = Boolean.parseBoolean(args[2]);     // mark a block with line breaks
		boolean preserveClosestBlock = Boolean.parseBoolean(args[3]);
		int startChar = Integer.parseInt(args[4]);    // block start character
		int endChar = Integer.parseInt(args[5]);      // block end character
		boolean reversedProtection = Boolean.parseBoolean(args[6]);

		inspectDataset(methodBody, rule, preserveCode, preserveClosestBlock, startChar, endChar, reversedProtection);
	}

	/**
	 * Optionally marks a block in the method body, then applies the selected rule to it.
	 */
	private static void inspectDataset(String methodBody, 
			String rule, 
			boolean blockLine, 
			boolean preserveClosestBlock, 
			int startChar, 
			int endChar, 
			boolean reversedProtection) {
		StringBuilder inputCode = new StringBuilder(methodBody);
		
		if (blockLine) {
			// Both values must lie within the current length, or the insert
			// throws outside the try.
			inputCode.insert(startChar, '\n');
			inputCode.insert(endChar + 1, '\n');
			// These static flags are set only when a block is marked; otherwise they keep whatever
			// values Common already holds.
			Common.preserveClosestBlock = preserveClosestBlock;
			Common.reversedProtection = reversedProtection;
		}
		
		String userInput = inputCode.toString();

		try {
			// A rule name matching no case does nothing and prints nothing.
			switch (rule) {
			case "VariableRenaming":
				new VariableRenaming().inspectSourceCode(userInput);
				break;
			case "BooleanExchange":
				new BooleanExchange().inspectSourceCode(userInput);
				break;
			case "LoopExchange":
				new LoopExchange().inspectSourceCode(userInput);
				break;
			case "SwitchToIf":
				new SwitchToIf().inspectSourceCode(userInput);
				break;
			case "ReorderCondition":
				new ReorderCondition().inspectSourceCode(userInput);
				break;
			case "PermuteStatement":
				new PermuteStatement().inspectSourceCode(userInput);
				break;
			case "UnusedStatement":
				new UnusedStatement().inspectSourceCode(userInput);
				break;
			case "LogStatement":
				new LogStatement().inspectSourceCode(userInput);
				break;
			case "TryCatch":
				new TryCatch().inspectSourceCode(userInput);
				break;
			}
		} catch (Exception ex) {
			System.out.println("Exception: ");
			ex.printStackTrace();
		}
	}
}
