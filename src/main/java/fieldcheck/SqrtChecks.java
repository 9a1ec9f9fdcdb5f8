/*
 * Runs a square-root check on binary-field (characteristic-2) elliptic curves from Bouncy Castle's
 * named-curve tables. For each such curve it takes the square root of the field element built from
 * 2, prints it in uppercase hex, and confirms that squaring it gives back the input, throwing
 * otherwise. runAllSqrtChecks walks every named curve, while checkSqrt handles one given curve.
 */
package fieldcheck;

import org.bouncycastle.asn1.x9.X9ECParameters;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECFieldElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class SqrtChecks
{
	public static ArrayList enumerationToList(Enumeration e)
	{
		ArrayList l = new ArrayList();
		
		while (e.hasMoreElements())
		{
			l.add(e.nextElement());
		}
		
		return l;
	}
	
    public static void printSqrt(
        X9ECParameters curve)
    {
        ECCurve field = curve.getCurve();

        // In a binary field the integer 2 maps to bit pattern 10, the polynomial z, so the printed
        // value is the field's square root of z.
        ECFieldElement x_0 = field.fromBigInteger(BigInteger.valueOf(2));
        ECFieldElement x_0_sqrt = x_0.sqrt();

        System.out.println(x_0_sqrt.toBigInteger().toString(16).toUpperCase());
        
        //sanity check
        if (!x_0_sqrt.square().equals(x_0))
        {
        	throw new IllegalStateException("Optimized-sqrt sanity check failed");
        }
    }
    
    public static void runAllSqrtChecks(String[] args)
    {
    	// The TreeSet merges both name lists in sorted order and keeps a name present in both only
    	// once; each name is then looked up first among the custom curves and then in the standard
    	// table.
    	SortedSet names = new TreeSet(enumerationToList(org.bouncycastle.asn1.x9.ECNamedCurveTable.getNames()));
    	names.addAll(enumerationToList(org.bouncycastle.crypto.ec.CustomNamedCurves.getNames()));
 	
    	Iterator iter = names.iterator();
    	while (iter.hasNext())
    	{
    		String curveName = (String)iter.next();
    		
        	X9ECParameters x9Params = org.bouncycastle.crypto.ec.CustomNamedCurves.getByName(curveName);
        	if (x9Params == null)
        	{
        		x9Params = org.bouncycastle.asn1.x9.ECNamedCurveTable.getByName(curveName);
        	}
        	if (x9Params != null)
        	{
		    	if (ECAlgorithms.isF2mCurve(x9Params.getCurve()))
		    	{
		    		System.out.print(curveName + ":");
		    		printSqrt(x9Params);
		    	}
	        }
    	}    	
    }
    
    public static void checkSqrt(
        X9ECParameters curve)
    {
        if (!ECAlgorithms.isF2mCurve(curve.getCurve()))
        {
            throw new IllegalArgumentException(
                "Sqrt optimization only defined over characteristic-2 fields");
        }

        printSqrt(curve);
    }
}
