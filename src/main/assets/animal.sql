CREATE TABLE animals (id INTEGER PRIMARY KEY, hanyu_info TEXT, weiyu_info TEXT, weiyu_sound_id TEXT, hanyu_sound_id TEXT);
CREATE TABLE userful_data (id INTEGER PRIMARY KEY, hanyu_info TEXT, weiyu_info TEXT);
INSERT INTO animals VALUES (1, '狮子', 'شىر', 'w1', 'h1');
INSERT INTO animals VALUES (2, '马', 'ئات', 'w2', 'h2');
INSERT INTO animals VALUES (3, '狗', 'ئىت', 'w3', 'h3');
INSERT INTO animals VALUES (4, '猫', 'مۈشۈك', 'w4', 'h4');
INSERT INTO animals VALUES (5, '鱼', 'بېلىق', 'w5', 'h5');
INSERT INTO userful_data VALUES (1, '你好', 'ياخشىمۇسىز');
