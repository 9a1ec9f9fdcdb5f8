/*
 * Finds, for each binary-field elliptic curve in Bouncy Castle's named-curve tables, which
 * polynomial-basis bits have a nonzero trace, and prints their indices. Because the trace is
 * linear, the trace of any element equals the XOR of its bits at those indices; printTrace checks
 * this against direct computation on 1000 random elements and throws if any disagree.
 * runAllTraceChecks covers every named curve, checkTrace a single one.
 */
package fieldcheck;

import org.bouncycastle.asn1.x9.X9ECParameters;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECFieldElement;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class TraceChecks
{
    public static final BigInteger ONE = BigInteger.valueOf(1);
    public static final SecureRandom random = new SecureRandom();
    
    /**
     * Computes the absolute trace as the sum of elt raised to 2^i for i from 0 to m-1, by repeated
     * squaring; the sum lies in {0,1}, so a result wider than one bit means the field arithmetic
     * is inconsistent and raises an exception.
     */
    public static int trace(
        ECFieldElement elt)
    {
        int m = elt.getFieldSize();

        ECFieldElement sum = elt;
        ECFieldElement power = elt;
        for (int i = 1; i < m; ++i)
        {
            power = power.square();
            sum = sum.add(power);
        }

        BigInteger traceInt = sum.toBigInteger();
        if (traceInt.bitLength() > 1)
        {
            throw new IllegalStateException();
        }

        return traceInt.intValue();
    }

	public static ArrayList enumerationToList(Enumeration e)
	{
		ArrayList l = new ArrayList();
		
		while (e.hasMoreElements())
		{
			l.add(e.nextElement());
		}
		
		return l;
	}    

    public static void printTrace(
        X9ECParameters curve)
    {
        ECCurve field = curve.getCurve();

        int m = field.getFieldSize();

        ArrayList traceBits = new ArrayList();
        for (int i = 0; i < m; ++i)
        {
            // ONE shifted by i is the basis element z^i; its trace decides whether bit i belongs
            // to the trace mask.
            ECFieldElement x_i = field.fromBigInteger(ONE.shiftLeft(i));
            if (trace(x_i) != 0)
            {
                traceBits.add(org.bouncycastle.util.Integers.valueOf(i));
                System.out.print(" " + i);
            }
        }
        
        System.out.println();
        
        //sanity check
        for (int i = 0; i < 1000; ++i)
        {
        	// Random values have at most m bits, so each is a valid field element. Example: with
        	// mask indices 0 and 3, a value with bits 0, 3 and 5 set flips trace_b twice, giving
        	// 0, which must match trace_f.
        	BigInteger b_value = new BigInteger(m, random);
            ECFieldElement f_value = field.fromBigInteger(b_value);
            int trace_f = trace(f_value);
            
            int trace_b = 0;
            for (int j = 0; j < traceBits.size(); ++j)
            {
            	if (b_value.testBit((Integer)traceBits.get(j)))
            	{
            		trace_b ^= 1;
            	}
            }
            
            if (trace_f != trace_b)
            {
            	throw new IllegalStateException("Optimized-trace sanity check failed");
            }
        }
    }
    
    public static void runAllTraceChecks(String[] args)
    {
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
		    		printTrace(x9Params);
		    	}
	        }
    	}    	
    }

    public static void checkTrace(
        X9ECParameters curve)
    {
        if (!ECAlgorithms.isF2mCurve(curve.getCurve()))
        {
            throw new IllegalArgumentException(
                "Trace only defined over characteristic-2 fields");
        }

        printTrace(curve);
    }
}
