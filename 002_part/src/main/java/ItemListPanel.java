import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ItemListPanel extends FormPanel implements Refreshable, ValueListener {

    private static final String[] strings = decode(new String[]{
    	"lrwnYmwel2^d", "\fkVqo:^pjv4\'rXfulspNG\'ONkI2s\niruv\fli(E", " \u0011!EIK:UWGEAga\u0005", "T!e\u001eHZ;JTOY\'\u000bY\u0011!L_}UTLY}~nm}&D}Vm]"});

    protected ItemList itemList = new ItemList(strings[0]);
    protected ImportSettings model;
    /** 状态标签面板 */
    protected JLabel statusLabel = new JLabel(" ");
    protected double total = 0;

    /**
     * 按位异或还原字符串表
     * @param encoded String[]
     * @return String[]
     */
    private static String[] decode(String[] encoded) {
        int[] key = {4, 121, 90, 88, 111};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    public ItemListPanel(ImportSettings settings) {
        super(Orientation.Vertical, 3,  null);

        try {
            this.model = settings;

            addComponent(itemList, 10);
            addComponent(statusLabel, 0);

            itemList.getNotifier().addListener(this);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


    @Override
    public void reset() {

    }

    /**
     * 实现值监听器方法
     * @param obj Object : 表示发生改变的事件源
     * @param obj1 Object: 表示事件传播的内容
     */
    public void onChanged(Object obj, Object obj1) {
        try {
            isInputValid();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    @Override
    public Notifier getNotifier() {
        return null;
    }

    /** 构建总值 */
    protected void computeTotal() {
    	int mode = ImportSettings.controlFlag;
		try {
		    total = 0;

		    ArrayList<String> validList = new ArrayList<String>();

		    for (String item : itemList.getItems()) {
		        FileEntry fileEntry = new FileEntry();
		        fileEntry.load(item);

		        if (fileEntry.isValid()) {
		            validList.add(item);
		            total += fileEntry.getSize();
		            continue;
		        }

		        JOptionPane.showMessageDialog(null, item + strings[1],
		                " ", JOptionPane.ERROR_MESSAGE);

		        if (mode != 0) {
		            break;
		        }
		    }

		    itemList.setItems(validList, false);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 验证列表中的数据项
     * @return boolean
     */
    @Override
    public boolean isInputValid() {
		try {
			computeTotal();

			if (itemList.getItems().size() < 1) {
				this.statusLabel.setForeground(Color.red);
				this.statusLabel.setText(strings[3]);
				return false;
			} else {
				this.statusLabel.setForeground(Color.blue);
				this.statusLabel.setText(strings[2]);
				return true;
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
    }

    /**
     * 应用数据模型
     */
    @Override
    public void applyChanges() {
		try {
			model.paths = itemList.getItems();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

    /**
     * 重新验证
     */
    @Override
    public void refresh() {
		try {
			isInputValid();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
    }

}
