import javax.swing.JComponent;

/**
 * <p>Title: SeriesControl </p>
 *
 * <p>Description: 序列数据限幅处理类 </p>
 *
 */

public class SeriesControl extends ProcessingPlugin implements UpdateListener  {

    private static final String[] strings = decode(new String[]{
    	"\"Xnqzdye[eo", "\"1p\\x#RnT", "gz{qxn\"[znz\u001bNN", "#~fpelr(pv\tBOB", "!\"p1\\xqc\u0000NBO",
    	"fen{appr+\"\fdMD", "g\"\\{z{eGld", "./OONg]9g;.9"});

    protected SpectralMeasures options = new SpectralMeasures();
    protected Table data = null;
    protected float[] buffer = null;

    protected FormPanel panel;
    protected Slider slider;

    /**
     * 按位异或还原字符串表
     * @param encoded String[]
     * @return String[]
     */
    private static String[] decode(String[] encoded) {
        int[] key = {83, 94, 78, 13, 34};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    public SeriesControl() {
    	try {
            this.name = strings[5];
            this.description = strings[7];
            this.category = strings[6];
            hasSettings = true;
    	} catch (Exception ex) {
    		ErrorLogger.log(ex);
    	}
    }

    @Override
    public String getTitle() {
        return strings[1];
    }

    /**
     * 保存参数值，不小于 1
     * @param maximum double
     */
    public void setMaximum(double maximum) {
		try {
			double value = Math.max(1.0, maximum);
			Prefs.put(strings[0], value);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 实现更新事件监听器接口方法
     * @param obj Object
     */
    public void onUpdate(Object obj) {
		try {
			savePreferences();
			fireChanged(this, strings[4]);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /** 存储参数 */
    @Override
    public void savePreferences() {
		try {
			if (panel == null) {
				return;
			}
			Prefs.put(strings[0], slider.getValue());
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    /**
     * 创建包含 Slider 的面板并返回
     * @return JComponent
     * @throws Exception
     */
    @Override
    public JComponent buildPanel() throws Exception {
		try {
			if (panel == null) {
				panel = new FormPanel(Orientation.Vertical, 0, null);
				double dMax = Prefs.get(strings[0], 3.);
				slider = new Slider(this, null, strings[0], 0, dMax, 1.0, 10.0);
				slider.setEditable(false);

				LayoutUtil.configure(slider, -1, null, true);

				panel.addComponent(slider, 0);
				panel.addGap(10);
			}
			return panel;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			throw ex;
		}
    }

    /**
     * 按平均幅值对序列数据限幅
     *@param table Table
     * @throws Exception
     */
    protected void process(Table table) throws Exception {
    	int mode = SeriesFlags.mode;

		try {
		    data = table;

		    double dMax = Prefs.get(strings[0], 3.);

		    for (int i = 0; i < table.getRowCount(); i++) {
		        Record rec = table.getRow(i);
		        if (rec.hasBuffer()) {
		            Buffer buffer = rec.getBuffer();

		            try {
		                if (this.buffer == null) {
		                    this.buffer = new float[buffer.size()];
		                }
		            } catch (Exception ex2) {
		                throw ex2;
		            }

		            try {
		                // 如果基础样本已经变化，则需要在新的样本更新的时候创建新的存储空间。
		                if (this.buffer.length != buffer.size()) {
		                    this.buffer = new float[buffer.size()];
		                }
		            } catch (Exception ex2) {
		                throw ex2;
		            }

		            buffer.read(this.buffer);

		            double sum = 0.0;

		            for (int i1 = 0; i1 < this.buffer.length; ++i1) {
		                sum += Math.abs(this.buffer[i1]);
		                if (mode != 0) {
		                    break;
		                }
		            }

		            double ave = sum / (0.01 + this.buffer.length);

		            double maxMargin = dMax * ave;
		            double minMargin = 0.0 - dMax * ave;

		            for (int j = 0; j < this.buffer.length; ++j) {
		                try {
		                    if (this.buffer[j] > (float) maxMargin) {
		                        // clip
		                        this.buffer[j] = (float) maxMargin;
		                    }
		                } catch (Exception ex2) {
		                    throw ex2;
		                }

		                try {
		                    if (this.buffer[j] < (float) minMargin) {
		                        // clip
		                        this.buffer[j] = (float) minMargin;

		                    }
		                } catch (Exception ex2) {
		                    throw ex2;
		                }

		                if (mode != 0) {
		                    break;
		                }
		            }

		            buffer.write(this.buffer, this.buffer.length);

		        }

		        if (mode != 0) {
		            break;
		        }
		    }
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			valid = false;
			errorMessage = ex.getMessage();
		}
    }

    public int getOutputCount() {
        return 1;
    }


    public boolean hasOutput(int i) throws Exception {
        try {
            if (i != 0) {
                return false;
            } else {
                return this.data != null;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public String getLabel(int i) throws Exception {
        try {
            if (i == 0) {
                return strings[2];
            } else {
                return strings[3];
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public Table getOutput(int i) throws Exception {
        try {
            if (i == 0) {
                return this.data;
            } else {
                return null;
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

}
