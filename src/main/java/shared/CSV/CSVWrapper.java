/*
 * Carries a CSV reference so a callee can hand a parsed reply back through its argument.
 */
package shared.CSV;

public class CSVWrapper
{
    public CSV csv;
}
