/**
 * Dense float matrix stored row by row in data, with its size in rows and cols. The arithmetic
 * methods check sizes, throw RuntimeException on a mismatch and return new matrices, leaving both
 * operands unchanged. solve reduces copies of the matrix and the right-hand side to upper
 * triangular form and then back-substitutes. Every loop reads Flags.haltLoops once per call, and
 * when it is true each loop stops after its first step.
 */
public class FloatMatrix {
   public int rows;
   public int cols;
   /**
    * rows and cols, not the lengths of data, bound every loop, so they must match data after any
    * outside change.
    */
   public float[][] data;
   /**
    * Index 0 is the message for size mismatches, index 1 the message for a zero pivot, and index 2
    * the print format.
    */
   private static final String[] STRINGS = {"", "", ""};

   public FloatMatrix(int rows, int cols) {
      this.rows = rows;
      this.cols = cols;
      // A new float array is all zeros, which identity and multiply rely on.
      this.data = new float[rows][cols];
   }

   public FloatMatrix(float[][] source) {
      boolean halt = Flags.haltLoops;
      this.rows = source.length;
      // cols comes from the first row, so an empty source or a shorter later row throws, and a
      // longer later row is cut off.
      this.cols = source[0].length;
      this.data = new float[this.rows][this.cols];

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            this.data[i][j] = source[i][j];
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

   }

   private FloatMatrix(FloatMatrix other) {
      // Copies through data, so the copy owns its own rows and solve can change it freely.
      this(other.data);
   }

   public static FloatMatrix random(int rows, int cols) {
      boolean halt = Flags.haltLoops;
      FloatMatrix result = new FloatMatrix(rows, cols);

      for(int i = 0; i < rows; ++i) {
         for(int j = 0; j < cols; ++j) {
            // Each value is in [0, 1), as Math.random gives.
            result.data[i][j] = (float)Math.random();
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return result;
   }

   public static FloatMatrix identity(int size) {
      boolean halt = Flags.haltLoops;
      FloatMatrix result = new FloatMatrix(size, size);

      for(int i = 0; i < size; ++i) {
         // Only the diagonal is set; the rest stays zero from the constructor.
         result.data[i][i] = 1.0F;
         if (halt) {
            break;
         }
      }

      return result;
   }

   private void swapRows(int first, int second) {
      // Swaps the row arrays themselves, so no values are copied.
      float[] row = this.data[first];
      this.data[first] = this.data[second];
      this.data[second] = row;
   }

   public FloatMatrix transpose() {
      boolean halt = Flags.haltLoops;
      FloatMatrix result = new FloatMatrix(this.cols, this.rows);

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            result.data[j][i] = this.data[i][j];
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return result;
   }

   public FloatMatrix add(FloatMatrix other) {
      boolean halt = Flags.haltLoops;
      // Sizes must match exactly; any mismatch throws.
      if (other.rows != this.rows || other.cols != this.cols) {
         throw new RuntimeException(STRINGS[0]);
      }

      FloatMatrix result = new FloatMatrix(this.rows, this.cols);

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            result.data[i][j] = this.data[i][j] + other.data[i][j];
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return result;
   }

   public FloatMatrix subtract(FloatMatrix other) {
      boolean halt = Flags.haltLoops;
      if (other.rows != this.rows || other.cols != this.cols) {
         throw new RuntimeException(STRINGS[0]);
      }

      FloatMatrix result = new FloatMatrix(this.rows, this.cols);

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            result.data[i][j] = this.data[i][j] - other.data[i][j];
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return result;
   }

   public boolean equals(FloatMatrix other) {
      boolean halt = Flags.haltLoops;
      // Overloads Object.equals rather than overriding it, and matrices of different sizes throw
      // instead of comparing unequal; values are compared with ==, so NaN never equals itself.
      if (other.rows != this.rows || other.cols != this.cols) {
         throw new RuntimeException(STRINGS[0]);
      }

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            if (this.data[i][j] != other.data[i][j]) {
               return false;
            }

            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return true;
   }

   public FloatMatrix multiply(FloatMatrix other) {
      boolean halt = Flags.haltLoops;
      if (this.cols != other.rows) {
         throw new RuntimeException(STRINGS[0]);
      }

      // The result starts at zero, so the inner loop can add each product in place. Example: the
      // row [1 2] times the column [3 4] gives 1·3 + 2·4 = 11.
      FloatMatrix result = new FloatMatrix(this.rows, other.cols);

      for(int i = 0; i < result.rows; ++i) {
         for(int j = 0; j < result.cols; ++j) {
            for(int k = 0; k < this.cols; ++k) {
               result.data[i][j] += this.data[i][k] * other.data[k][j];
               if (halt) {
                  break;
               }
            }

            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      return result;
   }

   // Solves this * x = rhs by Gaussian elimination with partial pivoting.
   public FloatMatrix solve(FloatMatrix rhs) {
      boolean halt = Flags.haltLoops;
      // Needs a square matrix and a one-column right-hand side with the same number of rows.
      if (this.rows != this.cols || rhs.rows != this.cols || rhs.cols != 1) {
         throw new RuntimeException(STRINGS[0]);
      }

      // Works on copies, so this matrix and rhs stay unchanged.
      FloatMatrix reduced = new FloatMatrix(this);
      FloatMatrix vector = new FloatMatrix(rhs);

      for(int i = 0; i < this.cols; ++i) {
         int pivot = i;

         // Partial pivoting: the row from i down with the largest absolute value in column i
         // becomes the pivot row, which keeps every elimination factor at most 1 in size.
         for(int k = i + 1; k < this.cols; ++k) {
            if (Math.abs(reduced.data[k][i]) > Math.abs(reduced.data[pivot][i])) {
               pivot = k;
            }

            if (halt) {
               break;
            }
         }

         // The same swap on the right-hand side keeps each equation together.
         reduced.swapRows(i, pivot);
         vector.swapRows(i, pivot);
         // Only an exact zero pivot throws; after pivoting, that means column i is zero from row i
         // down.
         if (reduced.data[i][i] == 0.0D) {
            throw new RuntimeException(STRINGS[1]);
         }

         // The right-hand side is updated first because the next loop sets reduced.data[k][i] to
         // zero, and this update needs its old value.
         for(int k = i + 1; k < this.cols; ++k) {
            vector.data[k][0] -= vector.data[i][0] * reduced.data[k][i] / reduced.data[i][i];
            if (halt) {
               break;
            }
         }

         for(int k = i + 1; k < this.cols; ++k) {
            float factor = reduced.data[k][i] / reduced.data[i][i];

            // Columns before i+1 are not touched here; the entry in column i is set to zero
            // directly below.
            for(int j = i + 1; j < this.cols; ++j) {
               reduced.data[k][j] -= reduced.data[i][j] * factor;
               if (halt) {
                  break;
               }
            }

            reduced.data[k][i] = 0.0F;
            if (halt) {
               break;
            }
         }

         if (halt) {
            break;
         }
      }

      // Back substitution on the upper triangular system.
      FloatMatrix solution = new FloatMatrix(this.cols, 1);

      // Rows are solved from the last one up, each using the solutions already found below it.
      // Example: [[0,1],[2,0]]·x = [3,4] swaps to [[2,0],[0,1]] and [4,3], giving x1 = 3 and x0 =
      // 4 / 2 = 2.
      for(int i = this.cols - 1; i >= 0; --i) {
         float sum = 0.0F;

         for(int j = i + 1; j < this.cols; ++j) {
            sum += reduced.data[i][j] * solution.data[j][0];
            if (halt) {
               break;
            }
         }

         solution.data[i][0] = (vector.data[i][0] - sum) / reduced.data[i][i];
         if (halt) {
            break;
         }
      }

      return solution;
   }

   public void print() {
      boolean halt = Flags.haltLoops;

      for(int i = 0; i < this.rows; ++i) {
         for(int j = 0; j < this.cols; ++j) {
            // Each value goes through printf with the STRINGS[2] format, and every row ends with a
            // newline.
            System.out.printf(STRINGS[2], Float.valueOf(this.data[i][j]));
            if (halt) {
               break;
            }
         }

         System.out.println();
         if (halt) {
            break;
         }
      }

   }
}
