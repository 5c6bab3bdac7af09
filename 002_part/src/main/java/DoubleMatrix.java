/**
 * A dense matrix of doubles, held as an array of row arrays, with element-wise add and subtract,
 * multiplication, transposition, comparison, printing and a linear solver. Every public operation
 * builds a new matrix and leaves its operands unchanged. swapRows is private and is used only on
 * solve's working copies. Size mismatches throw a RuntimeException whose message comes from the
 * strings table. Each method reads Chart.flowFlag once; while that flag is true, every loop breaks
 * after its first pass.
 */
public class DoubleMatrix {

	public int rows, cols;
	public double[][] data;

	public DoubleMatrix(int rows, int cols) {
		this.rows = rows;
		this.cols = cols;
		// A new Java array is zero-filled, so this constructor gives a zero matrix.
		data = new double[rows][cols];
	}

	public DoubleMatrix(double[][] data) {
		boolean retval=Chart.flowFlag;
		rows = data.length;
		// The column count comes from the first row. An empty outer array throws
		// ArrayIndexOutOfBoundsException, and so does any later row shorter than the first.
		cols = data[0].length;
		this.data = new double[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Values are copied element by element, so the new matrix shares no row arrays
				// with the argument.
				this.data[i][j] = data[i][j];
				if(retval) break;
			}
			if(retval) break;
		}
	}

	private DoubleMatrix(DoubleMatrix m) {
		// solve relies on this copy, so its pivot swaps and elimination leave the caller's
		// matrices untouched.
		this(m.data);
	}

	public static DoubleMatrix random(int rows, int cols) {
		boolean retval=Chart.flowFlag;
		DoubleMatrix m = new DoubleMatrix(rows, cols);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Math.random gives values in the range [0, 1).
				m.data[i][j] = Math.random();
				if(retval) break;
			}
			if(retval) break;
		}
		return m;
	}

	public static DoubleMatrix identity(int n) {
		boolean retval=Chart.flowFlag;
		DoubleMatrix m = new DoubleMatrix(n, n);
		for (int i = 0; i < n; i++) {
			m.data[i][i] = 1;
			if(retval) break;
		}
		return m;
	}


	/**
	 * Swaps the row references instead of copying values, so the cost does not depend on the
	 * column count.
	 */
	private void swapRows(int i, int j) {
		double[] temp = data[i];
		data[i] = data[j];
		data[j] = temp;
	}

	public DoubleMatrix transpose() {
		boolean retval=Chart.flowFlag;
		// The result has the swapped shape: a 2x3 matrix gives a 3x2 matrix, and element (i,j)
		// moves to (j,i).
		DoubleMatrix result = new DoubleMatrix(cols, rows);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				result.data[j][i] = data[i][j];
				if(retval) break;
			}
			if(retval) break;
		}
		return result;
	}

	
	public DoubleMatrix add(DoubleMatrix m) {
		boolean retval=Chart.flowFlag;
		try {
			// Both dimensions must match exactly; there is no broadcasting of a row or column.
			if (m.rows != rows || m.cols != cols) {throw new RuntimeException(strings[0]);}
            DoubleMatrix result = new DoubleMatrix(rows, cols);
            for (int i = 0; i < rows; i++) {
              for (int j = 0; j < cols; j++) {
                result.data[i][j] = this.data[i][j] + m.data[i][j];
                if(retval) break;
              }
              if(retval) break;
            }
            return result;
        } catch(RuntimeException e) { 
			throw(e);
		} 
    }

	
	public DoubleMatrix subtract(DoubleMatrix m) {
		boolean retval=Chart.flowFlag;
		try {
            if (m.rows != rows || m.cols != cols) {throw new RuntimeException(strings[0]);}
            DoubleMatrix result = new DoubleMatrix(rows, cols);
            for (int i = 0; i < rows; i++) {
              for (int j = 0; j < cols; j++) {
                result.data[i][j] = this.data[i][j] - m.data[i][j];
                if(retval) break;
              }
              if(retval) break;
            }
            return result;
        } catch(RuntimeException e) { throw(e);}
    }

	
	public boolean isEqualTo(DoubleMatrix m) {
		boolean retval=Chart.flowFlag;
		try {
            
            // A shape mismatch throws instead of returning false. Values are compared with exact
            // ==, so entries that differ only by rounding count as unequal, and a matrix
            // containing NaN never equals anything.
            if (m.rows != rows || m.cols != cols) {
            	throw new RuntimeException(strings[0]);
            }
            for (int i = 0; i < rows; i++) {
              for (int j = 0; j < cols; j++) {
                try {
                  if (this.data[i][j] != m.data[i][j]) {
                    return false;
                  }
                } catch(RuntimeException e) { throw(e);}
                if(retval) break;
              }
              if(retval) break;
            }
            return true;
        } catch(RuntimeException e) { throw(e);}
    }

	public DoubleMatrix multiply(DoubleMatrix m) {
		boolean retval=Chart.flowFlag;
		try {
            
            // The inner dimensions must agree: a 2x3 matrix times a 3x4 matrix gives a 2x4 matrix.
            if (cols != m.rows) {
            	throw new RuntimeException(strings[0]);
            }
            DoubleMatrix result = new DoubleMatrix(rows, m.cols);
            for (int i = 0; i < result.rows; i++) {
              for (int j = 0; j < result.cols; j++) {
                for (int k = 0; k < cols; k++) {
                  // Each entry sums a row of this matrix against a column of m. The result starts
                  // zero-filled, so += accumulates from 0.
                  result.data[i][j] += this.data[i][k] * m.data[k][j];
                  if(retval) break;
                }
                if(retval) break;
              }
              if(retval) break;
            }
            return result;
        } catch(RuntimeException e) { throw(e);}
    }

	
	/** Solves this * x = b by Gaussian elimination with partial pivoting; b must be a column vector. */
	public DoubleMatrix solve(DoubleMatrix b) {
		boolean retval=Chart.flowFlag;
		try {
            
            // This matrix must be square, and b must be a column with the same row count: a 3x3
            // system needs b to be 3x1.
            if (rows != cols || b.rows != cols || b.cols != 1) {
            	throw new RuntimeException(strings[0]);
            }
            
            DoubleMatrix tempMatrix = new DoubleMatrix(this);
            DoubleMatrix tempB = new DoubleMatrix(b);
            for (int i = 0; i < cols; i++) {
              int max = i;
              // Partial pivoting picks the row at or below i with the largest absolute value in
              // column i, so the divisions below never use a smaller pivot than necessary.
              for (int j = i + 1; j < cols; j++) {
                if (Math.abs(tempMatrix.data[j][i]) > Math.abs(tempMatrix.data[max][i])) {
                  max = j;
                }
                if(retval) break;
              }
              try {
                tempMatrix.swapRows(i, max);
                // b's rows are swapped together with the matrix rows, so each equation keeps its
                // own right-hand side.
                tempB.swapRows(i, max);
                // An exactly zero pivot after pivoting means column i has no nonzero entry at or
                // below the diagonal, so the matrix is singular. Pivots that are near zero but not
                // zero pass this check.
                if (tempMatrix.data[i][i] == 0) throw new RuntimeException(strings[1]);
              } catch(RuntimeException e) { throw(e);}
              for (int j = i + 1; j < cols; j++) {
                // b is reduced before the loop below, because that loop sets tempMatrix.data[j][i]
                // to 0, and this factor still needs that entry's value.
                tempB.data[j][0] -= tempB.data[i][0] * tempMatrix.data[j][i] / tempMatrix.data[i][i];
                if(retval) break;
              }
              for (int j = i + 1; j < cols; j++) {
                double ratio = tempMatrix.data[j][i] / tempMatrix.data[i][i];
                for (int k = i + 1; k < cols; k++) {
                  tempMatrix.data[j][k] -= tempMatrix.data[i][k] * ratio;
                  if(retval) break;
                }
                // The entry is set to zero directly instead of being computed, because the k loop
                // starts at i + 1 and skips column i.
                tempMatrix.data[j][i] = 0;
                if(retval) break;
              }
              if(retval) break;
            }
            
            // back substitution
            DoubleMatrix result = new DoubleMatrix(cols, 1);
            for (int i = cols - 1; i >= 0; i--) {
              double sum = 0;
              for (int j = i + 1; j < cols; j++) {
                sum += tempMatrix.data[i][j] * result.data[j][0];
                if(retval) break;
              }
              // Rows are solved from the bottom up, so the result entries past i are already
              // known. For upper rows [2 1; 0 4] and b = (5, 8): x2 = 8/4 = 2, then x1 = (5 -
              // 1·2)/2 = 1.5.
              result.data[i][0] = (tempB.data[i][0] - sum) / tempMatrix.data[i][i];
              if(retval) break;
            }
            return result;
        } catch(RuntimeException e) { throw(e);}
    }

	public void print() {
		boolean retval=Chart.flowFlag;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				// Each value is printed with the format held in strings[2], and each row ends with
				// a newline.
				System.out.printf(strings[2], data[i][j]);
				if(retval) break;
			}
			System.out.println();
			if(retval) break;
		}
	}
	/**
	 * Shared by all instances; it holds the exception messages and the print format.
	 */
	private static final String[] strings;
	static {
		String[] tmp=new String[3];
		tmp[1]="";
		tmp[0]="";
		tmp[2]="";
		strings=tmp;	}
	
}
